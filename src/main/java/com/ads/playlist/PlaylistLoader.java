/*
 * Fetches a slot's playlist over HTTP and turns the XML answer into placements and ad slots. load
 * asks the request builder to refresh its playlist url, builds the JSON body and query url, POSTs
 * the body and hands the answer stream to parse. parse walks the XML once, keeping the open
 * placement's slot and the open slate as its context, so each child element lands in whichever of
 * the two encloses it. readOverlay and intAttr turn attributes into overlay fields and integers,
 * and blockType maps the slot type text to an AdBlockType.
 */
package com.ads.playlist;

import android.util.Xml;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends the playlist request of a slot and parses its answer; runs off the UI thread.
 * The request POSTs the builder's JSON body to the playlist url with the builder's query. The
 * answer is XML:
 * <pre>
 * &lt;playlist&gt;
 *   &lt;placement guid name slot_type(PREROLL|MIDROLL|POSTROLL) click_url&gt;
 *     &lt;media url mime_type bitrate/&gt;                 the placement's playlist
 *     &lt;tracking event(start|complete|click) url/&gt;
 *     &lt;overlay type image_url click_url x y width height start_time duration/&gt;
 *     &lt;slate id active_timer_secs&gt;                     (slates replace the playlist)
 *       &lt;media .../&gt;
 *       &lt;element (as overlay) category position position_index name action target_slate phone_number/&gt;
 *     &lt;/slate&gt;
 *   &lt;/placement&gt;
 * &lt;/playlist&gt;
 * </pre>
 * x, y, width and height are percent of the video, times in seconds.
 */
final class PlaylistLoader
{
	private static final int TIMEOUT_MS = 10000;

	/**
	 * Requests the playlist of the block type.
	 * @throws IOException when the server cannot be reached or does not answer 200
	 */
	static PlaylistResponse load(PlaylistRequestBuilder builder, AdBlockType blockType) throws IOException, XmlPullParserException
	{
		// The url must be refreshed first, because getPlaylistUrl two lines below reads it.
		builder.updatePlaylistUrl(blockType);
		JSONObject body = builder.buildRequestBody(blockType);
		// A null body stops the request before any connection is opened.
		if (body == null)
			throw new IOException("Playlist request body could not be built.");
		String url = builder.buildPlaylistUrl(builder.getPlaylistUrl(), blockType);
		Logger.getInstance().info("Requesting Playlist: " + url);
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		try
		{
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			// The body is written and its stream closed before getResponseCode, which sends the
			// request and waits for the answer.
			OutputStream out = conn.getOutputStream();
			try
			{
				out.write(body.toString().getBytes("UTF-8"));
			}
			finally
			{
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status but 200, redirects included, fails without reading the body.
			if (status != HttpURLConnection.HTTP_OK)
				throw new IOException("Playlist request answered " + status);
			InputStream in = conn.getInputStream();
			try
			{
				return parse(in);
			}
			finally
			{
				in.close();
			}
		}
		finally
		{
			// The nested finally blocks close the streams first and then disconnect, on success or
			// on any thrown exception.
			conn.disconnect();
		}
	}

	static PlaylistResponse parse(InputStream in) throws IOException, XmlPullParserException
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		PlaylistResponse response = new PlaylistResponse();
		response.placements = new ArrayList<PlacementEntry>();
		response.adSlots = new ArrayList<AdSlot>();
		// These hold the placement and slate open in the XML. They are cleared at their end tags,
		// so later siblings do not attach to the wrong parent.
		AdSlot adSlot = null;
		Slate slate = null;
		// Runs from the start event through next() until the end of the document, handling start
		// and end tags only.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			String tag = parser.getName();
			if (event == XmlPullParser.END_TAG)
			{
				if ("placement".equals(tag))
					adSlot = null;
				else if ("slate".equals(tag))
					slate = null;
				continue;
			}
			// Text, whitespace and other events carry nothing that is read.
			if (event != XmlPullParser.START_TAG)
				continue;
			if ("placement".equals(tag))
			{
				PlacementEntry placement = new PlacementEntry();
				placement.guid = parser.getAttributeValue(null, "guid");
				placement.name = parser.getAttributeValue(null, "name");
				placement.blockType = blockType(parser.getAttributeValue(null, "slot_type"));
				response.placements.add(placement);
				adSlot = new AdSlot();
				adSlot.placement = placement;
				adSlot.clickUrl = parser.getAttributeValue(null, "click_url");
				response.adSlots.add(adSlot);
			}
			else if (adSlot == null)
				continue;
			else if ("slate".equals(tag))
			{
				// The container is made on a placement's first slate and reused for the rest. A
				// repeated id replaces the map entry, while slateIds lists it again.
				if (adSlot.slateContainer == null)
				{
					adSlot.hasSlates = true;
					adSlot.slateContainer = new SlateContainer();
					adSlot.slateContainer.slates = new HashMap<String, Slate>();
					adSlot.slateContainer.slateIds = new ArrayList<String>();
				}
				slate = new Slate();
				slate.media = new MediaPlaylist();
				slate.media.mediaEntries = new ArrayList<MediaEntry>();
				slate.activeTimerSecs = intAttr(parser, "active_timer_secs");
				String id = parser.getAttributeValue(null, "id");
				adSlot.slateContainer.slates.put(id, slate);
				adSlot.slateContainer.slateIds.add(id);
			}
			else if ("media".equals(tag))
			{
				MediaEntry entry = new MediaEntry();
				entry.url = parser.getAttributeValue(null, "url");
				entry.mimeType = parser.getAttributeValue(null, "mime_type");
				entry.bitrate = intAttr(parser, "bitrate");
				MediaPlaylist playlist;
				// Media inside a slate belongs to that slate. Otherwise it goes to the placement's
				// own playlist, which is created on its first media.
				if (slate != null)
					playlist = slate.media;
				else
				{
					if (adSlot.playlist == null)
					{
						adSlot.playlist = new MediaPlaylist();
						adSlot.playlist.mediaEntries = new ArrayList<MediaEntry>();
					}
					playlist = adSlot.playlist;
				}
				playlist.mediaEntries.add(entry);
			}
			else if ("tracking".equals(tag))
			{
				String name = parser.getAttributeValue(null, "event");
				// Each event name keeps a list of urls. For example, two "start" tags in one
				// placement give a list of two, and both are sent.
				ArrayList<String> urls = adSlot.trackingUrls.get(name);
				if (urls == null)
				{
					urls = new ArrayList<String>();
					adSlot.trackingUrls.put(name, urls);
				}
				urls.add(parser.getAttributeValue(null, "url"));
			}
			else if ("overlay".equals(tag))
			{
				// Overlays of one placement gather in a single CustomInfo, created on the first
				// one.
				if (adSlot.customInfo == null)
				{
					adSlot.customInfo = new CustomInfo();
					adSlot.customInfo.imageAds = new ArrayList();
				}
				OverlayConfig config = new OverlayConfig();
				readOverlay(parser, config);
				adSlot.customInfo.imageAds.add(config);
			}
			else if (("element".equals(tag)) && (slate != null))
			{
				if (slate.slateInfo == null)
				{
					slate.slateInfo = new SlateInfo();
					slate.slateInfo.elements = new ArrayList();
				}
				SlateOverlayConfig config = new SlateOverlayConfig();
				readOverlay(parser, config);
				config.category = parser.getAttributeValue(null, "category");
				config.position = parser.getAttributeValue(null, "position");
				config.positionIndex = parser.getAttributeValue(null, "position_index");
				config.name = parser.getAttributeValue(null, "name");
				config.action = parser.getAttributeValue(null, "action");
				config.targetSlate = parser.getAttributeValue(null, "target_slate");
				config.phoneNumber = parser.getAttributeValue(null, "phone_number");
				slate.slateInfo.elements.add(config);
			}
		}
		return response;
	}

	/**
	 * Shared by overlays and slate elements. A fresh view id is generated for each one, so every
	 * parsed overlay gets an id of its own.
	 */
	private static void readOverlay(XmlPullParser parser, OverlayConfig config)
	{
		config.type = parser.getAttributeValue(null, "type");
		config.imageUrl = parser.getAttributeValue(null, "image_url");
		config.clickUrl = parser.getAttributeValue(null, "click_url");
		config.xPercent = intAttr(parser, "x");
		config.yPercent = intAttr(parser, "y");
		config.widthPercent = intAttr(parser, "width");
		config.heightPercent = intAttr(parser, "height");
		config.startTime = intAttr(parser, "start_time");
		config.duration = intAttr(parser, "duration");
		config.viewId = View.generateViewId();
	}

	/**
	 * A missing, empty or unparsable attribute gives 0. Spaces are trimmed, so " 25 " gives 25,
	 * while "25%" or "  " gives 0.
	 */
	private static int intAttr(XmlPullParser parser, String name)
	{
		String value = parser.getAttributeValue(null, name);
		if ((value == null) || (value.length() == 0))
			return 0;
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Matching ignores case, so "midroll" gives the midroll type. A missing or unknown slot type
	 * gives null.
	 */
	private static AdBlockType blockType(String slotType)
	{
		if ("MIDROLL".equalsIgnoreCase(slotType))
			return AdBlockType.YUME_ADBLOCKTYPE_MIDROLL;
		if ("POSTROLL".equalsIgnoreCase(slotType))
			return AdBlockType.YUME_ADBLOCKTYPE_POSTROLL;
		if ("PREROLL".equalsIgnoreCase(slotType))
			return AdBlockType.YUME_ADBLOCKTYPE_PREROLL;
		return null;
	}
}
