package com.ads.playlist;

import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PlaylistRequestBuilder
{
	DeviceInfo connection;
	AdConfig adConfig;
	DeviceInfo deviceInfo;
	PlaylistResponse response;
	private Logger logger = Logger.getInstance();
	
	// max bitrates to be considered for selection of video url
	private int lowBitrateMax = 130;	
	private int mediumBitrateMax = 384;
	private int highBitrateMax = 1500;
	
	private String preRollPlaylistName = "dynamic_preroll_playlist.xml";
	private String midRollPlaylistName = "dynamic_midroll_playlist.xml";
	private String postRollPlaylistName = "dynamic_postroll_playlist.xml";
	String unfilledRequestImage = "static_register_unfilled_request.gif";
	
	// player width and height to be passed in the playlist request
	int playerWidth = 0;
	int playerHeight = 0;
	
	// constructed playlistUrl
	String playlistUrl = null;
	
	/**
	 * Logs and returns the current playlist url
	 * @return		returns the playlist url, null if not built yet
	 */
	public final String getPlaylistUrl() {
		logger.debug("PF Playlist Url: " + playlistUrl);
		return playlistUrl;
	}
	
	/**
	 * Parses the playlist object and returns a video url
	 * @return		returns the selected video url, null if failed to select video
	 */
	public final String selectVideoUrl(MediaPlaylist playlist)
	{
		int highOrder = 0; // preference order of the video urls
		String videoUrl = null;
		ArrayList<MediaEntry> media_list = null;
		boolean wifi = false;
		boolean cellular = false;
		
		// A null playlist or null entry list yields null rather than throwing.
		if (playlist != null)
			media_list = playlist.mediaEntries;
		
		if (media_list == null)
		{
			logger.error("No appropriate video url received in the playlist - 1.");
			return videoUrl;
		}
		
		int[] index = indexMediaByType(media_list);
		
		if (index == null)
		{
			return videoUrl;
		}
		
		// get the current connection
		if(this.adConfig.connectionCheckEnabled)
		{
			cellular = this.connection.isCellular();
			wifi = this.connection.isWifi(); 
		}
		
		// The lowest-bitrate order (3gpp, mp4 low, mp4 medium) is used when forced, or when on
		// cellular without wifi; with connectionCheckEnabled off both flags stay false, so the
		// preference branch always runs.
		if ((!this.adConfig.forceLowestBitrate) && (wifi || !cellular))
		{
			// highOrder stays 0 unless preferLowBitrate is set, and 0 picks the same medium-first
			// order as 2; only that default branch logs when nothing matched.
			if (this.adConfig.preferLowBitrate)
			{
				if (this.adConfig.preferMediumBitrate)
				{
					// show mp4 medium video if available, else mp4 low, else 3gpp
					highOrder = 2;
				}
				else
				{
					// show mp4 low if available or else show 3gpp, or else medium video
					highOrder = 1;
				}
			}
						
			// prefer video urls lesser than low bitrate max
			if (highOrder == 1)
			{
				// Slot 3 (mp4 high) is never chosen by any branch here, even when it is the only
				// video present, so the result can be null while isPlaylistValid returned true.
				if (index[1] != -1) // for mp4 low
				{
					videoUrl = media_list.get(index[1]).url;
				}
				else if (index[0] != -1) // for 3gpp
				{
					videoUrl = media_list.get(index[0]).url;
				}
				else if (index[2] != -1) // for medium video 
				{
					videoUrl = media_list.get(index[2]).url;
				}
			}
			else
			// prefer mp4 medium, followed by mp4 low and 3gpp
			if (highOrder == 2)
			{
				if (index[2] != -1) // for mp4 medium
				{
					videoUrl = media_list.get(index[2]).url;
				} 
				else if (index[1] != -1) // for mp4 low
				{
					videoUrl = media_list.get(index[1]).url;
				} 
				else if (index[0] != -1) // for 3gpp
				{
					videoUrl = media_list.get(index[0]).url;
				}
			}
			else
			{	
				// prefer mp4 video urls lesser than medium bitrate max, followed by other lower bitrate videos 
				if (index[2] != -1) // for mp4 medium
				{
					videoUrl = media_list.get(index[2]).url;
				} 
				else if (index[1] != -1) // for mp4 low
				{
					videoUrl = media_list.get(index[1]).url;
				} 
				else if (index[0] != -1) // for 3gpp
				{
					videoUrl = media_list.get(index[0]).url;
				} 

				
				if (videoUrl == null)
					logger.error("No appropriate video url received in the playlist - 2.");
			}
		}
		else
		{
			// prefer the lowest bitrate video urls
			if (index[0] != -1) // for 3gpp
			{
				videoUrl = media_list.get(index[0]).url;
			} 
			else if (index[1] != -1) // for mp4 low
			{
				videoUrl = media_list.get(index[1]).url;
			} 
			else if (index[2] != -1) // for medium video 
			{
				videoUrl = media_list.get(index[2]).url;
			}
		}
		
		return videoUrl;
	}
	
	/**
	 * Indexes the given mediaList by type (3GPP, MP4 & Image) and bitrates (using
	 * lowBitrateMax, mediumBitrateMax & highBitrateMax) (usually for a placement 
	 * of a certain blockType)
	 * 
	 * @param		mediaList - the ArrayList to be indexed by type
	 * @return		index - returns index[0] as 3GPP, index[1] as MP4_Low, index[2] as MP4_Medium	
	 * 							index[3] as MP4_High; index[4] as Image;			
	 * 				returns index[i] as -1, if no entry present for respective type
	 */
	private int[] indexMediaByType(ArrayList<MediaEntry> mediaList)
	{
		int index[] = new int[] {-1, -1, -1, -1, -1};
		MediaEntry mediaEntry = null;
		String type = null;
		int bitrate = 0;
		String logoURL = null;
		final int length = mediaList.size();
		for(int i=0; i<length; i++)
		{
			mediaEntry = mediaList.get(i);
			if(mediaEntry != null)
			{
				type = mediaEntry.mimeType;
				if(type != null)
				{
					bitrate = mediaEntry.bitrate;
					if(type.equals("video/3gpp"))
					{
						index[0] = i;
					}
					else if(type.equals("video/mp4") && (bitrate >= 100) && (bitrate <= this.lowBitrateMax))
					{
						index[1] = i;
					}
					else if(type.equals("video/mp4") && (bitrate >= 300) && (bitrate <= this.mediumBitrateMax))
					{
						index[2] = i;
					}
					else if(type.equals("video/mp4") &&(bitrate > this.lowBitrateMax) && (bitrate <= this.highBitrateMax))
					{
						index[3] = i;
					}
					else if(type.equals("image"))
					{
						// An image entry counts only when its url is non-null and non-empty; other
						// mime types are skipped.
						logoURL = mediaEntry.url;
						if((logoURL != null) && (logoURL.length() > 0))
						{
							index[4] = i;
						}
					}
				}
			}
		}
		return index;
	}
	
	/**
	 * Check if playable media is available for the given ad slot
	 * @param  adSlot - the ad slot, either with slates or with a general playlist
	 * @param  checkForLv3AlterNativeAd - when true, 3gpp media is not counted
	 * @return	valid - true if playable media may be found, else false;
	 */
	public final boolean isPlaylistValid(AdSlot adSlot, boolean checkForLv3AlterNativeAd)
	{
		boolean valid = false;
		if(adSlot != null)
		{
			if(adSlot.hasSlates)
			{
				HashMap<String, Slate> slateList = null;
				if(adSlot.slateContainer != null)
				{
					slateList = adSlot.slateContainer.slates;
				}
				
				if(slateList == null)
				{
					logger.error("No Slates present in the playlist.");
					return false;
				}
				
				// Only the first listed slate is checked; a null or empty slateIds list leaves valid
				// false.
				ArrayList<String> idList = adSlot.slateContainer.slateIds;
				Slate firstSlate = null;
				if((idList != null) && (!idList.isEmpty()))
				{
					// The slate is looked up by id, so an id missing from the map gives null and
					// the slot is reported invalid.
					firstSlate = slateList.get(idList.get(0));
					if(firstSlate != null)
						valid = hasPlayableMedia(firstSlate.media, checkForLv3AlterNativeAd, true);
				}
				
				if(!valid)
				{
					String placementName = "";
					if(adSlot.placement != null)
					{
						placementName = adSlot.placement.name; 
					}
					logger.error("Neither of High, Medium, Low bitrate Video urls, Logo url present: Placement: " + placementName);
				}
			}
			else
			{
				// Playlists without slates never accept a logo alone; only video slots 0..3 count.
				valid = hasPlayableMedia(adSlot.playlist, checkForLv3AlterNativeAd, false);
				if(!valid)
				{
					String placementName = "";
					if(adSlot.placement != null)
					{
						placementName = adSlot.placement.name; 
					}
					logger.error("Neither of High, Medium, Low bitrate Video urls present: Placement: " + placementName);
				}
			}
		}
		return valid;
	}
	
	/**
	 * Check if playable media is available in the playlist
	 * @param  pl - the MediaPlaylist (either of a slate or a general playlist)
	 * That's why, the logic checks either High, Medium, Low & Logo or High, Medium, Low
	 * @return	valid - true if any of the above may be found, else false;
	 */
	private boolean hasPlayableMedia(MediaPlaylist pl, boolean checkForLv3AlterNativeAd, boolean checkLogo)
	{
		boolean valid = false;
		
		ArrayList<MediaEntry> mediaList = null;
		if(pl != null)
		{
			mediaList = pl.mediaEntries;
		}
		
		if(mediaList == null)
		{
			return valid;
		}
		
		int index[] = indexMediaByType(mediaList);
		
		if(index == null)
		{
			return valid;
		}
		
		// When checkForLv3AlterNativeAd is set, a 3gpp-only list is not playable; mp4 high does
		// count here, unlike in selectVideoUrl.
		if(!checkForLv3AlterNativeAd)
		{
			valid = (((index[0] != -1) || (index[1] != -1) || (index[2] != -1) || (index[3] != -1)));
		}
		else
		{
			valid = (((index[1] != -1) || (index[2] != -1) || (index[3] != -1)));
		}
		
		// A logo rescues validity only for slate media, and only after no video qualified.
		if((!valid) && (checkLogo))
		{
			if(index[4] != -1)
			{
				valid = true;
			}
		}
		
		return valid;
	}
	
	/**
	 * Adds the given MediaFile into the MediaContainer, unless already present.
	 */
	static void addMediaFile(MediaContainer mediaContainer,
			String mediaUrl,
			MediaType mediaType, 
			int bitrate, 
			String priority)	{
		// A null url is silently dropped; mediaContainer itself must be non-null.
		if(mediaUrl == null) {
			return;
		}
		// do not duplicate media within the list
		ArrayList<MediaFile> mediaList = mediaContainer.mediaFiles;
		if (mediaList != null) {
			int count = mediaList.size();				
			MediaFile oneMediaElem = null;
			// Duplicates are matched by exact url string only; type, bitrate and priority of the
			// new entry are discarded when the url is already present.
			for (int i = 0; i < count; i++) {
				oneMediaElem = mediaList.get(i);
				if (oneMediaElem != null) {
					if (mediaUrl.equals(oneMediaElem.url)) {
						return;
					}
				}
			}
		}
		
		// add the media, since not already present
		MediaFile mediaFile = new MediaFile();
		mediaFile.url = mediaUrl;
		mediaFile.type = mediaType;	
		mediaFile.bitrate = bitrate;
		mediaFile.priority = priority;
		mediaFile.played = false;
		
		if (mediaContainer.mediaFiles == null)	{
			mediaContainer.mediaFiles = new ArrayList<MediaFile>();
		}
		mediaContainer.mediaFiles.add(mediaFile);
		
		return;
	}

	/**
	 * Adds the mp4 videos and the logo of a slate or placement playlist
	 * into the given MediaContainer.
	 */
	final void addMediaToList(MediaContainer mediaContainer,
			MediaPlaylist slateOrLvl2,
			String priority) {
		// slate/lvl2 can be null. Properly handled with checks
		ArrayList<MediaEntry> mediaList = null;
		if (slateOrLvl2 != null) {
			mediaList = slateOrLvl2.mediaEntries;
		}
		
		if(mediaList == null) {
			return;
		}
		
		int selectedIndex[] = indexMediaByType(mediaList);
		
		if(selectedIndex == null) {
			return;
		}
		
		// skipping index[0] (3gp) and index[4] (logo) while adding videos
		for (int i = 1; i < selectedIndex.length - 1; i++) {
			if (selectedIndex[i] != -1)	{
				String mediaUrl = mediaList.get(selectedIndex[i]).url;
				int bitrate = mediaList.get(selectedIndex[i]).bitrate;
				addMediaFile(mediaContainer, mediaUrl, MediaType.VIDEO, bitrate, priority);
			}
		}
		
		// selectedIndex[4] represents logo url, if available in slate/lvl2
		if (selectedIndex[4] != -1)	{
			addMediaFile(mediaContainer, mediaList.get(selectedIndex[4]).url, MediaType.IMAGE, 0, priority);
		}
	}
	
	/**
	 * Appends the domain, player, sdk, device, targeting and slot type
	 * parameters to the given playlist request url.
	 * @return the built url, or null if the given url is null
	 */
	public final String buildPlaylistUrl(String baseUrl, AdBlockType blockType)	{
		String finalURL = null;
		if (baseUrl == null) {
			return finalURL;
		}
		
		// Values are concatenated without encoding, so build fields or config values containing
		// '&', '=' or spaces change the query; the query starts with '?' unless baseUrl holds one.
		finalURL = baseUrl + (baseUrl.indexOf('?') < 0 ? "?" : "&") + "domain=" + this.adConfig.domain;
		
		finalURL = finalURL + "&width=" + Integer.toString(this.playerWidth);

		//appending player height
		finalURL = finalURL + "&height=" + Integer.toString(this.playerHeight);

		//appending sdk version
		finalURL = finalURL + "&sdk_ver=" + SdkInfo.getVersion();

		//appending platform
		finalURL = finalURL + "&platform=" + "Android";

		//appending make
		finalURL = finalURL + "&make=" + Build.MANUFACTURER;

		//appending model
		finalURL = finalURL + "&model=" + Build.MODEL;
		
		//appending sw_ver
		finalURL = finalURL + "&sw_ver=" + Build.VERSION.RELEASE;
		
		// appending targeting parameters
		String adConfigTag = this.adConfig.additionalParams;
		
		if(adConfigTag != null){
			// Only "key=value" pairs are kept; text after a second '=' is dropped, e.g. "a=b=c"
			// appends "&a=b", and "a=" or "a" is skipped.
			String[] adConfigTagArray = adConfigTag.split("&");
			for(int i=0; i<adConfigTagArray.length; i++){
				if(!adConfigTagArray[i].equals("")){
					String[] adConfigTagElemArray = adConfigTagArray[i].split("=");
					if(adConfigTagElemArray.length > 1) {
						finalURL = finalURL + "&" +  adConfigTagElemArray[0] + "=" + adConfigTagElemArray[1];
					}
				}
			}
		}
		
		// appending the Slot type
		String slotType = "";
		
		if(blockType == AdBlockType.YUME_ADBLOCKTYPE_PREROLL)	{
			slotType = "PREROLL";
		}
		else if(blockType == AdBlockType.YUME_ADBLOCKTYPE_MIDROLL)	{
			slotType = "MIDROLL";
		}
		else if(blockType == AdBlockType.YUME_ADBLOCKTYPE_POSTROLL)	{
			slotType = "POSTROLL";
		}
		
		finalURL = finalURL + "&slot_type=" + slotType;
		
		return finalURL;
	}
	
	/**
	 * Sets the playlistUrl to the server url with the playlist file
	 * of the given block type appended.
	 */
	public final void updatePlaylistUrl(AdBlockType blockType)	{
		String appendPath = "/";
		
		// A null blockType throws NullPointerException here; an unmatched type appends "/" as a
		// path segment.
		switch (blockType)	{
			case YUME_ADBLOCKTYPE_PREROLL:
				appendPath = this.preRollPlaylistName;
				break;
		
			case YUME_ADBLOCKTYPE_MIDROLL:
				appendPath = this.midRollPlaylistName;
				break;
			
			case YUME_ADBLOCKTYPE_POSTROLL:
				appendPath = this.postRollPlaylistName;
				break;
			
			default:
				break;
		}
		
		// appendPath encodes its argument, so the playlist name becomes one path segment after the
		// server url.
		Uri.Builder urlBuilder = Uri.parse(this.adConfig.serverUrl).buildUpon();
		
		urlBuilder.appendPath(appendPath);
		
		this.playlistUrl = urlBuilder.build().toString();
	}
	
	/**
	 * Builds the request body for a playlist request; publisher params
	 * not belonging to the body are appended to the playlistUrl.
	 * @return	JSONObject		instance containing the complete Request Body Data, null on failure.
	 */
	public final JSONObject buildRequestBody(AdBlockType blockType)
	{
		JSONObject requestBody = null;
	
		try
		{
			requestBody = new JSONObject();
			
			try
			{
				//Appending data to JSONObject.
				requestBody.put("domain", this.adConfig.domain);
				requestBody.put("publisher_channel", "");
				requestBody.put("publisher_page", "");
				requestBody.put("playlist_version", "v2");
				// appendArrayParam with an empty string still writes an empty array, so the key is
				// always present.
				appendArrayParam(requestBody, "imu", "" );
				requestBody.put("referrer", "");
			}
			catch (JSONException e)	{
				logger.error("Exception appending Common Params to JSON Object.");
				throw e;
			}
			catch (Exception e)	{
				throw e;
			}
			
			// appending device parameters
			try
			{
				JSONObject device = new JSONObject();
				device.put("uuid", DeviceInfo.uuid);
				device.put("make", DeviceInfo.make);
				device.put("model", DeviceInfo.model);
				device.put("os", DeviceInfo.os);
				device.put("os_version", DeviceInfo.osVersion);
				device.put("width", DeviceInfo.screenWidth);
				device.put("height", DeviceInfo.screenHeight);
				device.put("storage_quota_in_mb", Float.toString(this.adConfig.storageQuotaMb));
				device.put("hardware_version", DeviceInfo.hardwareVersion);
				requestBody.put("device", device);
			}
			catch (JSONException e)	{
				logger.error("Exception appending Device Params to JSON Object.");
				throw e;
			}
			catch (Exception e)	{
				throw e;
			}
			
			//appending Player Params
			try
			{
				JSONObject player = new JSONObject();
				player.put("version", "");
				player.put("width", Integer.toString(this.playerWidth));
				player.put("height", Integer.toString(this.playerHeight));
				requestBody.put("player", player);
			}
			catch (JSONException e)	{
				logger.error("Exception appending Player Params to JSON Object.");
				throw e;
			}
			catch (Exception e)	{
				throw e;
			}
			
			//appending Connection Params
			try
			{
				JSONObject connObj = new JSONObject();
				connObj.put("service_provider", DeviceInfo.serviceProvider);
				connObj.put("type", this.deviceInfo.getConnectionType()); 
				connObj.put("bandwidth", DeviceInfo.bandwidth);
				requestBody.put("connection", connObj);
			}
			catch (JSONException e)	{
				logger.error("Exception appending Connection Params to JSON Object.");
				throw e;
			}
			catch (Exception e)	{
				throw e;
			}
			
			//appending Geography Params
			try
			{
				JSONObject geoObj = new JSONObject();
				geoObj.put("country", DeviceInfo.country);
				geoObj.put("state", DeviceInfo.state);
				geoObj.put("city", DeviceInfo.city);
				geoObj.put("postal_code", DeviceInfo.postalCode);
				geoObj.put("longitude", DeviceInfo.longitude);
				geoObj.put("latitude", DeviceInfo.latitude);
				geoObj.put("gyroscope", this.deviceInfo.getGyroscope());
				geoObj.put("ip_address", "");
				requestBody.put("geography", geoObj);
			}
			catch (JSONException e)	{
				logger.error("Exception appending Geography Params to JSON Object.");
				throw e;
			}
			catch (Exception e)	{
				throw e;
			}
			
			//appending SDK Params
			try
			{
				JSONObject sdkObj = new JSONObject();
				sdkObj.put("version", SdkInfo.getVersion());
				// defaults first, then overwritten with the placement guids of the block type
				sdkObj.put("pre_fetch", "false");
				appendArrayParam(sdkObj, "ad_guid", "");
				sdkObj.put("pre_fetch", "true");
				appendArrayParam(sdkObj, "ad_guid", this.joinPlacementGuids(blockType));
				
				appendArrayParam(sdkObj, "exclude_placements", "");
				requestBody.put("yume_sdk", sdkObj);
			}
			catch (JSONException e)	{
				logger.error("Exception appending Zentro SDK Params to JSON Object.");
				throw e;
			}
			catch (Exception e)	{
				throw e;
			}
			
			// appending Publisher Params.
			this.appendPublisherParams(requestBody);
			logger.debug("Playlist Request Body: " + requestBody.toString());
		}
		catch(JSONException e)
		{	
			e.printStackTrace();
			logger.error("Exception creating Request JSON Object.");
			requestBody = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			requestBody = null;
		}
		
		return requestBody;
	}
	
	/**
	 * Joins the placement guids of a given type from the response placements, and Returns as a joined String of Placement Guids.
	 */
	private String joinPlacementGuids(AdBlockType block)	{
		String placementGuids = "";
		ArrayList<PlacementEntry> placements = this.response.placements;
		if (placements != null)	{
			int count = placements.size();
			PlacementEntry oneEntry = null;
			
			for (int i = 0; i < count; i++)	{
				oneEntry = placements.get(i); 
				if (oneEntry != null)	{
					
					// A comma is added whenever the entry is not last in the whole list, even if
					// no later entry matches, so trailing commas can remain; e.g. guids A(pre),
					// B(mid) for PREROLL give "A,".
					if (oneEntry.blockType == block)	{
						placementGuids += oneEntry.guid;
						
						if(i < (count - 1)) {
							placementGuids += "," ;
						}
					}
				}
			}
		}
		
		// removing the trailing ","
		if (placementGuids != "")	{
			int strLength = placementGuids.length();
			int tailIndex = placementGuids.lastIndexOf(",");
			
			if (tailIndex == (strLength - 1))	{
				placementGuids = placementGuids.substring(0, (strLength - 1));
			}
		}
		else {
			placementGuids = "";
		}
		
		return placementGuids;
	}
	
	/**
	 * Extension method to append an array type key to the JSON object.
	 * @param jsonObjRoot	instance of JSONObject to add an array item
	 * @param keyName		instance of String, name of the array item (key)
	 * @param strData		instance of String, containing concatenated ',' separated array values.
	 */
	private void appendArrayParam(JSONObject jsonObjRoot, String keyName, String strData) throws JSONException
	{
		try
		{
			// Appends to an existing array under keyName, so repeated calls accumulate values
			// instead of replacing them.
			JSONArray jsonArray = jsonObjRoot.optJSONArray(keyName);
			if(jsonArray == null)
			{
				jsonArray = new JSONArray();
			}
			
			if(jsonArray != null)
			{
				// Reference comparison again: only the literal "" skips the split; any string is
				// split on ',' and empty pieces are dropped, e.g. "a,,b" adds "a" and "b".
				if (strData != "")
				{
					String[] valArray = strData.split(",");
					if(valArray != null)
					{
						for(int i = 0; i < valArray.length; i++)
						{
							if(!valArray[i].equals("")) {
								jsonArray.put(valArray[i]);
							}
						}
					}
				}
				
				jsonObjRoot.put(keyName, jsonArray);
			}
		}
		catch (JSONException e) {
			logger.error("Exception appending " + keyName + " JSON Array.");
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Appends Publisher Specific parameters If set, to the request body.
	 * Unknown parameters are appended to the playlistUrl.
	 */
	private void appendPublisherParams(JSONObject requestBody) throws JSONException
	{	
		try
		{
			JSONObject demography = new JSONObject();
			JSONObject content = new JSONObject();
			
			JSONObject geoObj = requestBody.getJSONObject("geography");
			JSONObject sdkObj = requestBody.getJSONObject("yume_sdk");
			
			Uri.Builder uriBuilder = null;
			
			// setting defaults.
		 	demography.put("age", "");
			demography.put("gender", "");
			this.appendArrayParam(demography, "interests", "");
			this.appendArrayParam(demography, "keywords", "");
			demography.put("income", "");
			demography.put("education", "");
			
			content.put("guid", "");
			content.put("title", "");
			content.put("duration", "");
			this.appendArrayParam(content, "categories", "");
			this.appendArrayParam(content, "tags", "");
			
			// appending publisher specific targeting parameters, if added
			String adConfigTag = this.adConfig.additionalParams;
			// The same additionalParams are also appended raw by buildPlaylistUrl, so unknown keys
			// can appear twice if both are used.
			if(adConfigTag != null)
			{					
				if(this.playlistUrl != null)
				{
					// Without a prior playlistUrl, unknown keys are dropped instead of appended.
					uriBuilder = Uri.parse(this.playlistUrl).buildUpon();
				}
				
				String[] adConfigTagArray = adConfigTag.split("&");
				
				for(int i=0; i < adConfigTagArray.length; i++)
				{
					if(!adConfigTagArray[i].equals(""))
					{
						String[] adConfigTagElemArray = adConfigTagArray[i].split("=");
						if(adConfigTagElemArray.length > 1)
						{
							String key = adConfigTagElemArray[0];
							String value = adConfigTagElemArray[1];
							
							// Keys match case-insensitively; a repeated scalar key keeps the last
							// value, while array keys accumulate.
							if(key.equalsIgnoreCase("age"))
							{
								demography.put("age", value);
							}
							else if(key.equalsIgnoreCase("gender"))
							{
								demography.put("gender", value);
							}
							else if(key.equalsIgnoreCase("interests"))
							{
								this.appendArrayParam(demography, "interests", value);							
							}
							else if(key.equalsIgnoreCase("keywords"))
							{
								this.appendArrayParam(demography, "keywords", value);							
							}
							else if(key.equalsIgnoreCase("income"))
							{
								demography.put("income", value);							
							}	
							else if(key.equalsIgnoreCase("education"))
							{
								demography.put("education", value);							
							}
							else if(key.equalsIgnoreCase("guid"))
							{
								content.put("guid", value);							
							}
							else if(key.equalsIgnoreCase("title"))
							{
								content.put("title", value);							
							}							
							else if(key.equalsIgnoreCase("duration"))
							{
								content.put("duration", value);							
							}							
							else if(key.equalsIgnoreCase("categories"))
							{
								this.appendArrayParam(content, "categories", value);							
							}
							else if(key.equalsIgnoreCase("tags"))
							{
								this.appendArrayParam(content, "tags", value);							
							}
							else if(key.equalsIgnoreCase("state"))
							{
								if(geoObj != null)
									geoObj.put("state", value);						
							}														
							else if(key.equalsIgnoreCase("city"))
							{
								if(geoObj != null)
									geoObj.put("city", value);						
							}							
							else if(key.equalsIgnoreCase("postal_code"))
							{
								if(geoObj != null)
									geoObj.put("postal_code", value);						
							}							
							else if(key.equalsIgnoreCase("client_ip"))
							{
								if(geoObj != null)
									geoObj.put("ip_address", value);						
							}
							else if(key.equalsIgnoreCase("publisher_channel"))
							{
								requestBody.put("publisher_channel", value);							
							}
							else if(key.equalsIgnoreCase("publisher_page"))
							{
								requestBody.put("publisher_page", value);							
							}
							else if(key.equalsIgnoreCase("imu"))
							{
								this.appendArrayParam(requestBody, "imu", value);							
							}
							else if(key.equalsIgnoreCase("exclude_placements"))
							{
								this.appendArrayParam(sdkObj, "exclude_placements", value);	
							} 
							// any other parameter is appended to the playlist url
							else if ((uriBuilder != null))
							{
								uriBuilder.appendQueryParameter(key,value);
							}
						}
					}
				}
				
				if(uriBuilder != null)
				{
					this.playlistUrl = uriBuilder.build().toString();
				}
			}
			
			// demography and content are added even when no publisher params are set, carrying the
			// empty defaults.
			requestBody.put("demography", demography);
			requestBody.put("content", content);	
		}

		catch (JSONException e)
		{	
			logger.error("Exception appending Publisher Params to JSON Object.");
			throw e;
		} 
		catch (Exception e) {
			throw e;
		}
	}
}
