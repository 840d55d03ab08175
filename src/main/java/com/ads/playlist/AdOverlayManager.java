package com.ads.playlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

// Creates, positions and shows the image overlays and control bars of an ad.
final class AdOverlayManager
{
  private Logger logger = Logger.getInstance();

  /**
   * Its layout params' width and height are the frame size against which every percentage
   * placement and edge clamp is computed, read as pixel counts. Set through setVideoViews.
   */
  private FrameLayout parentLayout;
  /**
   * Holds one OverlayItem per created overlay. loadOverlays sets it to null when no item was
   * built, and reset clears it, so every reader checks for null first. Declared volatile so that a
   * new list or a null written by one thread is seen by the other threads that read it.
   */
  private volatile ArrayList overlayList;
  /**
   * Layer for free-positioned image overlays, sized to the container. displayOverlays shows or
   * hides it according to clickHandler.controlsHidden.
   */
  private RelativeLayout rootLayout;
  /**
   * Screen-wide layer holding the top and bottom bars. Its width is the bar width used for
   * right-aligned slot positions and for placing the more-info image.
   */
  private RelativeLayout overlayLayout;
  private LinearLayout topBar;
  private LinearLayout bottomBar;
  private RelativeLayout topContainer;
  private RelativeLayout bottomContainer;
  /**
   * There are three independent timer label sets: the slate set for image slates, the video set
   * for slate timers placed in a bottom-left slot, and the external set beside the bottom bar's
   * timer image. Each set is created lazily and cleared by its own reset.
   */
  private RelativeLayout slateTimerLayout;
  private TextView slateTimerText;
  private ImageView slateTimerView;
  private RelativeLayout videoTimerLayout;
  private TextView videoTimerText;
  private RelativeLayout externalTimerLayout;
  private TextView externalTimerText;
  private VideoPlayer videoPlayer;

  /**
   * Supplies the context, screen size, status bar height, orientation, small-screen flag and
   * cached-file lookup. Most methods dereference it.
   */
  private DeviceInfo deviceInfo;
  private CustomInfo customInfo = null;
  private SlateInfo slateInfo = null;

  /**
   * Non-null only while a slate ad runs. Its contentType ("video", "slate_logo_image", or "none"
   * after a slate switch) selects branches in layout, display and click handling.
   */
  private SlateState slateState = null;

  private VideoView videoView;
  private SurfaceView surfaceView;

  /**
   * Copied from parentLayout by measureScreen, but only when a video view or surface view is set.
   * While either value is zero or negative, createOverlays drops every overlay that has a positive
   * x or y percentage.
   */
  private int containerWidth = 0;
  private int containerHeight = 0;
  /**
   * Status bar height. It is subtracted from the bar layer's height and from the resized video
   * height.
   */
  private int bottomOffset = 0;

  /**
   * Selects the wider logo slot (184 instead of 92 px) and a timer text size 5 below overlaySize /
   * 4.
   */
  private boolean smallScreen = false;
  AdViewHelper layoutHelper;
  private boolean fullscreen = false;
  /**
   * Side of every square slot and height of both bars, in pixels. Stays 0 until setOverlaySize is
   * called.
   */
  private int overlaySize = 0;
  private boolean timerEnabled = false;
  /**
   * Fallback delay of the active timer, used when the current slate gives no positive
   * activeTimerSecs.
   */
  private int timerIntervalSecs = 5;
  private int overlayMargin = 10;
  /**
   * Set by startOverlays and cleared by stopTimer. isTimerRunning reads activeTimer instead of
   * this flag.
   */
  boolean timerRunning = false;
  /**
   * One-shot timer that runs a single ActiveTimerTask. It stays non-null from startActiveTimer
   * until stopTimer cancels and clears it.
   */
  private Timer activeTimer;
  /**
   * Set once onVideoStarted has attached the bars. reset clears it, and releaseOverlays detaches
   * the bars only while it is set.
   */
  boolean controlBarsAttached = false;
  boolean hasTopControls = false;
  private boolean hasTopLeftControl = false;
  /**
   * Highest position index used by a control element or by the timer display element, computed in
   * loadOverlays. layoutBannerOverlay hides any bottom-right item that would start inside the room
   * these slots take. Zero reserves nothing.
   */
  private int maxControlSlot = 0;
  boolean hasBottomControls = false;
  /**
   * Bundled fallback images, decoded once from class resources. They are kept across ads because
   * reset does not clear them.
   */
  private Bitmap moreInfoBitmap = null;
  private Bitmap timerBitmap = null;
  /**
   * Guard flags so that the bundled more-info image and the external timer label are applied only
   * once. initControls and reset clear them.
   */
  private boolean timerLabelDrawn = false;
  private boolean moreInfoDrawn = false;
  /**
   * Set once a timer label has been positioned, so later layout passes skip it. refreshOverlays
   * and resetTimerPlaced clear it; reset does not.
   */
  private boolean timerPlaced;
  String clickTag = null;

  private int screenHeight;
  private int screenWidth;
  private ImageView moreInfoView;
  private ImageView timerView;
  private Downloader downloader;
  /**
   * Number of bars in use, from 0 to 2, counted by analyzeOverlays and initControls.
   * isVideoTooTall and resizeVideoView overwrite it with 2.
   */
  private int activeControlCount = 0;
  private String timerLabelText = "";
  private int timerLabelColor = Color.WHITE;

  /**
   * An empty string means the bundled image is used. A non-empty value is what handleMessage
   * compares download results against.
   */
  private String moreInfoUrl = "";
  private String timerUrl = "";
  /**
   * Either "customizations" or "slate", set by loadOverlays. It decides which config class items
   * are cast to and how a click finds its config.
   */
  private String adType;
  /**
   * overlayCount is the number of configs, including those that produced no item. shownOverlays
   * and removedOverlays count up towards it to raise the all-shown and all-removed flags.
   */
  private int overlayCount = 0;
  private int shownOverlays = 0;
  private int removedOverlays = 0;
  /**
   * Static, so one value is shared by all instances. loadOverlays clears it, and handleClick
   * clears it when no activity is available for the calendar dialog.
   */
  static boolean dialogOpen = false;
  ClickHandler clickHandler;
  /**
   * Scratch list that getPositionIndex refills on every call.
   */
  private ArrayList positionKeys = null;
  /**
   * While this is null, calendar-action elements of slate ads are never created and calendar
   * clicks only log an error.
   */
  private CalendarHandler calendarHandler = null;
  private EventListener eventListener = null;

  public AdOverlayManager()
  {
  }

  /**
   * Schedules a single ActiveTimerTask after a delay in milliseconds. It does nothing when the
   * timer is disabled or a task is already pending, so repeated calls do not stack. The delay is
   * the current slate's activeTimerSecs × 1000 when positive, otherwise timerIntervalSecs × 1000;
   * with no slate and the default of 5, the task runs after 5000 ms. Any exception is printed and
   * swallowed.
   */
  private synchronized void startActiveTimer()
  {
    try
    {
      if (timerEnabled)
      {
        if (activeTimer != null)
          return;
        int interval = 0;
        if (slateState != null)
        {
          Slate slate = slateState.currentSlate;
          if (slate != null)
            interval = slate.activeTimerSecs * 1000;
        }
        if (interval <= 0)
          interval = timerIntervalSecs * 1000;
        logger.info("Starting CB Active Timer: Interval (secs): " + interval / 1000);
        activeTimer = new Timer();
        activeTimer.schedule(new ActiveTimerTask(this), interval);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // Returns the 1-based slot of the overlay among the three slots, counted from the given corner.
  private int getPositionIndex(SlateOverlayConfig config, String corner)
  {
    int index = -1;
    if (positionKeys == null)
    {
      positionKeys = new ArrayList();
      if (positionKeys == null)
        return index;
    }
    else
    {
      positionKeys.clear();
    }
    // The keys always hold "1" to "3". Left corners keep them ascending, right corners reverse
    // them, and any other corner leaves them ascending. With top_right, positionIndex "3" gives
    // slot 1 and "1" gives slot 3, so indexes still grow from left to right once
    // layoutBannerOverlay counts slots in from the right edge. A positionIndex outside the three
    // keys gives -1.
    positionKeys.add(0, "1");
    positionKeys.add(1, "2");
    positionKeys.add(2, "3");
    if ((corner.equals("top_left")) || (corner.equals("bottom_left")))
      Collections.sort(positionKeys);
    else if ((corner.equals("top_right")) || (corner.equals("bottom_right")))
      Collections.sort(positionKeys, Collections.reverseOrder());
    int size = positionKeys.size();
    for (int j = 0; j < size; j++)
    {
      String key = (String)positionKeys.get(j);
      if ((key != null) && (key.equals(config.positionIndex)))
      {
        index = j + 1;
        break;
      }
    }
    return index;
  }

  /**
   * Builds one overlay view. Its tag is the image URL, which download results and slate clicks are
   * matched on; its id is config.viewId, which customization clicks are matched on. A cached file
   * is decoded and laid out at once; otherwise a download is requested, config.loaded is left
   * untouched, and the view stays empty until handleMessage fills it. Returns null on any
   * exception, and createOverlays skips a null view.
   */
  private ImageView createImageView(OverlayConfig config)
  {
    ImageView imageView;
    try
    {
      String imageUrl = config.imageUrl;
      imageView = new ImageView(deviceInfo.getContext());
      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      // An alpha of 200 out of 255 leaves the overlay partly see-through over the video.
      imageView.setAlpha(200);
      imageView.setAdjustViewBounds(true);
      imageView.setId(config.viewId);
      imageView.setTag(imageUrl);
      // Only views with a non-empty click URL get the touch listener, so other overlays do not
      // react to touches.
      if ((config.clickUrl != null) && (config.clickUrl.length() > 0))
        imageView.setOnTouchListener(touchListener);
      String cachedPath = deviceInfo.getCachedFilePath(imageUrl);
      if (cachedPath == null)
        downloader.downloadImage(imageUrl);
      else {
        Bitmap bitmap = BitmapFactory.decodeFile(cachedPath);
        imageView.setImageBitmap(bitmap);
        int width = 0;
        int height = 0;
        // A file that fails to decode leaves the width and height at 0, and placement then uses a
        // 0 × 0 image.
        if (bitmap != null)
        {
          width = bitmap.getWidth();
          height = bitmap.getHeight();
        }
        // In fullscreen the view is not laid out and is marked not loaded. displayOverlays will
        // not show it until relayoutOverlays finds its cached file and marks the item loaded.
        if (!fullscreen)
        {
          layoutImageOverlay(config, imageView, width, height);
          layoutBannerOverlay(config, imageView);
          config.loaded = true;
        }
        else
        {
          config.loaded = false;
        }
        // The bitmap size is stored so later relayouts can place the view without decoding the
        // file again.
        config.width = width;
        config.height = height;
      }
    }
    catch (Exception e)
    {
      imageView = null;
      logger.error("Exception creating Image View.");
      e.printStackTrace();
    }
    return imageView;
  }

  // Centres the slate timer text (slateTimer) or the video timer text on the timer image.
  private void positionTimerText(int x, int y, int width, int height, boolean wrapContent, boolean slateTimer)
  {
    int left = 0;
    int top = 0;
    RelativeLayout.LayoutParams layoutParams = null;
    if (slateTimer)
    {
      if (slateTimerText == null)
        return;
      layoutParams = (RelativeLayout.LayoutParams)slateTimerText.getLayoutParams();
    }
    else
    {
      if (videoTimerText == null)
        return;
      layoutParams = (RelativeLayout.LayoutParams)videoTimerText.getLayoutParams();
    }
    // When the text view has no layout params yet, it gets wrap-content params or a square of
    // overlaySize.
    if (layoutParams == null)
    {
      if (wrapContent)
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      else
        layoutParams = new RelativeLayout.LayoutParams(overlaySize, overlaySize);
    }
    if (layoutParams != null)
    {
      // The label starts 15 px left of and above the image centre: x 10 with width 50 gives left
      // 10 + 25 - 15 = 20. Negative results are clamped to 0.
      left = width / 2 - 15 + x;
      top = height / 2 - 15 + y;
      if (top < 0)
        top = 0;
      if (left < 0)
        left = 0;
      // Only wrap-content labels get a top margin; fixed-size labels get just the left margin.
      if (wrapContent)
        layoutParams.setMargins(left, top, 0, 0);
      else
        layoutParams.setMargins(left, 0, 0, 0);
      if (slateTimer)
      {
        slateTimerText.setGravity(Gravity.CENTER_VERTICAL);
        slateTimerText.setLayoutParams(layoutParams);
      }
      else
      {
        videoTimerText.setGravity(Gravity.CENTER_VERTICAL);
        videoTimerText.setLayoutParams(layoutParams);
        // Only the video label asks the helper to refresh its text here; the slate label is
        // refreshed when createSlateTimerText creates it.
        layoutHelper.updateTimerText(slateTimer);
      }
    }
  }

  // Places the view at the given position, shifting or shrinking it to stay inside the parent layout.
  private void placeView(ImageView view, int left, int top, int width, int height)
  {
    int parentWidth = parentLayout.getLayoutParams().width;
    int parentHeight = parentLayout.getLayoutParams().height;
    // Negative coordinates are clamped to 0.
    if (left < 0)
      left = 0;
    if (top < 0)
      top = 0;
    int overflow;
    int shifted;
    // Overflow past the right edge first moves the view left by the amount of overflow, and the
    // width is cut only if that move would go below 0. With a parent 800 wide, left 780 and width
    // 50 overflow by 30, so left becomes 750. With left 0 and width 900, the width becomes 800.
    if (left + width > parentWidth)
    {
      overflow = width + left - parentWidth;
      shifted = left - overflow;
      if (shifted < 0)
        width -= overflow;
      else
        left = shifted;
    }
    // The bottom edge follows the same rule against the parent height.
    if (top + height > parentHeight)
    {
      overflow = height + top - parentHeight;
      shifted = top - overflow;
      if (shifted < 0)
        height -= overflow;
      else
        top = shifted;
    }
    // Existing params are reused, so rules added by other layout passes stay in place while size
    // and margins are replaced.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
    if (layoutParams == null)
    {
      layoutParams = new RelativeLayout.LayoutParams(width, height);
    }
    else
    {
      layoutParams.width = width;
      layoutParams.height = height;
    }
    if (layoutParams != null)
    {
      layoutParams.setMargins(left, top, 0, 0);
      view.setLayoutParams(layoutParams);
    }
    // A slate image timer laid out before the bars are attached gets a white background and a
    // black label centred on it. timerPlaced makes this happen once per layout pass.
    if (slateState != null)
    {
      String tag = (String)view.getTag();
      if ((tag != null) && (tag.equals("timer")) && (!controlBarsAttached) && (slateState.contentType.equals("slate_logo_image")) && (!timerPlaced))
      {
        view.setBackgroundColor(Color.WHITE);
        if (slateTimerText != null)
        {
          slateTimerText.setTextColor(Color.BLACK);
          positionTimerText(left, top, width, height, true, true);
          timerPlaced = true;
        }
      }
    }
  }

  /**
   * Places a slate element in a slot of its bar corner when bars exist; elements whose category is
   * "custom overlay banner" are left to layoutImageOverlay. The view is an overlaySize square,
   * except the logo element matched by name, which is 92 px wide, or 184 on small screens. Left
   * corners put slot n at margin × n + (n - 1) × width, so margin 10, width 50 and slot 2 give 70.
   * Right corners use barWidth - n × (margin + width), so 800 - 2 × 60 = 680.
   */
  private void layoutBannerOverlay(OverlayConfig overlayConfig, ImageView view)
  {
    if (((hasTopControls) || (hasBottomControls)) && (overlayLayout != null) && (overlayConfig instanceof SlateOverlayConfig))
    {
      int barWidth = overlayLayout.getLayoutParams().width;
      int viewWidth = overlaySize;
      int viewHeight = overlaySize;
      SlateOverlayConfig config = (SlateOverlayConfig)overlayConfig;
      String category = config.category;
      if ((category == null) || (!category.toLowerCase().equals("custom overlay banner")))
      {
        String position = config.position.toLowerCase();
        String name = config.name;
        if (name != null)
        {
          name = name.toLowerCase();
          if (smallScreen)
          {
            if (name.equals("ad by yume - logo"))
              viewWidth = 184;
          }
          else if (name.equals("ad by yume - logo"))
            viewWidth = 92;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if (layoutParams == null)
          layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        if (layoutParams != null)
        {
          // A slot of -1 leaves the params without a rule or margin, but they are still applied to
          // the view below.
          int slot;
          if (position.equals("top_left"))
          {
            slot = getPositionIndex(config, "top_left");
            if (slot != -1)
            {
              layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
              layoutParams.setMargins(overlayMargin * slot + (slot - 1) * viewWidth, 0, 0, 0);
            }
          }
          else if (position.equals("top_right"))
          {
            slot = getPositionIndex(config, "top_right");
            if (slot != -1)
            {
              layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
              int left = barWidth - slot * (overlayMargin + viewWidth);
              layoutParams.setMargins(left, 0, 0, 0);
              // When a control occupies the top-left corner, a top-right item that starts before
              // the logo width plus two margins is hidden. With a logo of 92 and a margin of 10,
              // any left below 112 hides it. config.visible is read later, when the item is shown
              // or refreshed.
              if (hasTopLeftControl)
              {
                // Hide the control if it would overlap the logo in the top left corner.
                int logoWidth = 92;
                if (smallScreen)
                  logoWidth = 184;
                if (left < logoWidth + overlayMargin * 2)
                  config.visible = false;
                else
                  config.visible = true;
              }
            }
          }
          else if (position.equals("bottom_left"))
          {
            slot = getPositionIndex(config, "bottom_left");
            if (slot != -1)
            {
              layoutParams.addRule(RelativeLayout.ALIGN_LEFT, RelativeLayout.TRUE);
              int left = overlayMargin * slot + (slot - 1) * viewWidth;
              layoutParams.setMargins(left, 0, 0, 0);
              // In a slate ad, an element named timer becomes the slate timer view. It is tagged
              // "timer", which removal, clearing and placeView all check for.
              if ((adType.equals("slate")) && (name != null) && (name.toLowerCase().equals("timer")))
              {
                slateTimerView = view;
                slateTimerView.setTag("timer");
              }
              if (slateState != null)
              {
                String tag = (String)view.getTag();
                if ((tag != null) && (tag.equals("timer")))
                {
                  // For an image slate, the slate timer layout and label are created and centred
                  // on the slot. For other content, a separate video timer layout and label are
                  // created once and centred the same way. Either way timerPlaced is set so later
                  // passes skip this step.
                  if ((slateState.contentType.equals("slate_logo_image")) && (!timerPlaced))
                  {
                    createSlateTimerLayout();
                    createSlateTimerText(true);
                    positionTimerText(left, 0, viewWidth, viewHeight, false, true);
                  }
                  else if ((name != null) && (name.toLowerCase().equals("timer")) && (!timerPlaced))
                  {
                    if (videoTimerLayout == null)
                    {
                      videoTimerLayout = new RelativeLayout(deviceInfo.getContext());
                      if (videoTimerLayout != null)
                      {
                        videoTimerLayout.setTag("yumeSlateLayout");
                        layoutHelper.addVideoTimerLayout(videoTimerLayout);
                        layoutHelper.showVideoTimerLayout();
                      }
                    }
                    if (videoTimerText == null)
                    {
                      videoTimerText = new TextView(deviceInfo.getContext());
                      if (videoTimerText != null)
                      {
                        videoTimerText.setText(timerLabelText);
                        videoTimerText.setTextColor(timerLabelColor);
                        // Text size is a quarter of overlaySize, minus 5 on small screens:
                        // overlaySize 80 gives 20, or 15, in TextView's default scaled-pixel unit.
                        if (smallScreen)
                          videoTimerText.setTextSize(overlaySize / 4 - 5);
                        else
                          videoTimerText.setTextSize(overlaySize / 4);
                        videoTimerText.setTypeface(null, Typeface.BOLD);
                        layoutHelper.addVideoTimerText(videoTimerText);
                      }
                    }
                    positionTimerText(left, 0, viewWidth, viewHeight, false, false);
                  }
                  timerPlaced = true;
                }
              }
            }
          }
          else if (position.equals("bottom_right"))
          {
            slot = getPositionIndex(config, "bottom_right");
            if (slot != -1)
            {
              layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, RelativeLayout.TRUE);
              int left = barWidth - slot * (overlayMargin + viewWidth);
              layoutParams.setMargins(left, 0, 0, 0);
              // minLeft reserves maxControlSlot slots plus their margins, counted from the left
              // edge. With maxControlSlot 2, size 50 and margin 10, that is 2 × 50 + 3 × 10 = 130,
              // so a bottom-right item starting left of 130 is hidden. With maxControlSlot 0, only
              // a negative left hides the item.
              int minLeft = 0;
              if (maxControlSlot != 0)
                minLeft = maxControlSlot * overlaySize + (maxControlSlot + 1) * overlayMargin;
              if (left < minLeft)
                config.visible = false;
              else
                config.visible = true;
            }
          }
          view.setLayoutParams(layoutParams);
        }
      }
    }
  }

  /**
   * Places free-floating overlays by percentages of the parent frame, and does nothing unless the
   * ad has image overlays. For non-customization ads, the config is read as a SlateOverlayConfig
   * and bar elements are left to layoutBannerOverlay. With a parent of 800 × 450, widthPercent 25
   * and xPercent 50 give width 200 and left 400.
   */
  private void layoutImageOverlay(OverlayConfig config, ImageView view, int imageWidth, int imageHeight)
  {
    if (hasCustomOverlay)
    {
      if (!adType.equals("customizations"))
      {
        String category = ((SlateOverlayConfig)config).category;
        if ((category != null) && ((category.toLowerCase().equals("control")) || (category.toLowerCase().equals("display")) || (category.toLowerCase().equals("buttons/icons"))))
          return;
      }
      int parentWidth = parentLayout.getLayoutParams().width;
      int parentHeight = parentLayout.getLayoutParams().height;
      int width = config.widthPercent * parentWidth / 100;
      int height = config.heightPercent * parentHeight / 100;
      int left = parentWidth * config.xPercent / 100;
      int top = config.yPercent * parentHeight / 100;
      // A slate element in the timer category becomes the slate timer view, tagged so that removal
      // and clearing skip it.
      if (adType.equals("slate"))
      {
        String category = ((SlateOverlayConfig)config).category;
        if ((category != null) && (category.toLowerCase().equals("timer")))
        {
          slateTimerView = view;
          slateTimerView.setTag("timer");
        }
      }
      if ((width <= 0) || (height <= 0))
      {
        // Without a configured size the position is the centre of the image.
        if (left == 0)
          left = 0;
        else if (left < 0)
        {
          // A negative percentage always ends at zero or below, because a positive difference is
          // negated, and placeView then clamps it to 0. A positive value moves the centre left by
          // half the image: left 400 with an image 100 wide gives 350.
          left = Math.abs(left) - imageWidth / 2;
          if (left > 0)
            left = -left;
        }
        else if (left > 0)
          left -= imageWidth / 2;
        else
          left = 0;
        // top follows the same rule as left, using the image height.
        if (Math.abs(top) == 0)
          top = 0;
        else if (top < 0)
        {
          top = Math.abs(top) - imageHeight / 2;
          if (top > 0)
            top = -top;
        }
        else if (top > 0)
          top -= imageHeight / 2;
        else
        {
          top = 0;
        }
        // Without a configured size, the view keeps the bitmap's own size.
        placeView(view, left, top, imageWidth, imageHeight);
      }
      else
      {
        placeView(view, left, top, width, height);
      }
    }
  }

  /**
   * Turns each config into an OverlayItem appended to overlayList, which the caller must have
   * created. Each item copies the start time, loaded state and bitmap size from its config, and
   * starts with displayed false.
   */
  private void createOverlays(ArrayList configs)
  {
    OverlayConfig config = null;
    int size = configs.size();
    for (int j = 0; j < size; j++)
    {
      if (adType.equals("customizations"))
      {
        config = (OverlayConfig)configs.get(j);
      }
      else if (adType.equals("slate"))
      {
        config = (SlateOverlayConfig)configs.get(j);
      }
      if (config != null)
      {
        // Percent-positioned overlays need a known container size. Otherwise the 1-based overlay
        // number is logged with the kind of view whose size is invalid, and the overlay is
        // dropped, not retried later.
        if (((containerWidth <= 0) || (containerHeight <= 0)) && ((config.xPercent > 0) || (config.yPercent > 0)))
        {
          if (videoView != null)
            logger.error("Image Overlay " + (j + 1) + " cannot be displayed due to invalid VideoView size.");
          else if (surfaceView != null)
            logger.error("Image Overlay " + (j + 1) + " cannot be displayed due to invalid SurfaceView size.");
          continue;
        }
        if (adType.equals("slate"))
        {
          String action = ((SlateOverlayConfig)config).action;
          // Calendar elements are not created at all when no calendar handler is set.
          if ((action != null) && (action.toLowerCase().equals("calendar")) && (calendarHandler == null)) {
            continue;
          }
        }
        ImageView imageView = createImageView(config);
        if (imageView != null)
        {
          OverlayItem item = new OverlayItem();
          item.imageView = imageView;
          item.startTime = config.startTime;
          item.displayed = false;
          item.config = config;
          item.loaded = config.loaded;
          item.width = config.width;
          item.height = config.height;
          if (overlayList != null)
            overlayList.add(item);
        }
      }
    }
  }

  /**
   * Shows or hides the play and pause buttons for the action, then applies it to the player.
   * Replay rewinds to 0 and plays, Play resumes from pausedPosition, and Pause pauses whichever of
   * the video view or media player is in use and stores its position. All of this sits inside the
   * overlayList check, so with no overlays neither the buttons nor the player change. An
   * IllegalStateException from the player is logged and printed.
   */
  private void updateControls(String action)
  {
    if (overlayList != null)
    {
      int size = overlayList.size();
      for (int j = 0; j < size; j++)
      {
        OverlayItem item = (OverlayItem)overlayList.get(j);
        ImageView imageView = item.imageView;
        SlateOverlayConfig config = (SlateOverlayConfig)item.config;
        String name = config.name;
        if (name != null)
        {
          name = name.toLowerCase();
          // The play and pause buttons toggle: Play or Replay hides play and shows pause, and
          // Pause does the reverse.
          if (name.equals("play"))
            if ((action.equals("Replay")) || (action.equals("Play")))
              imageView.setVisibility(View.INVISIBLE);
            else if (action.equals("Pause"))
              imageView.setVisibility(View.VISIBLE);
          if (name.equals("pause"))
            if ((action.equals("Replay")) || (action.equals("Play")))
              imageView.setVisibility(View.VISIBLE);
            else if (action.equals("Pause"))
              imageView.setVisibility(View.INVISIBLE);
        }
      }
      if (action.equals("Replay"))
      {
        videoPlayer.resetPlayback();
        videoPlayer.setCompleted(false);
        videoPlayer.setPosition(0);
        try
        {
          videoPlayer.playFrom(0);
        }
        catch (IllegalStateException e)
        {
          if (videoPlayer.videoView != null)
            videoPlayer.logger.error("IllegalStateException while replaying Video.");
          else if (videoPlayer.surfaceView != null)
            videoPlayer.logger.error("IllegalStateException while replaying Media.");
          e.printStackTrace();
        }
      }
      else if (action.equals("Play"))
      {
        try
        {
          videoPlayer.playFrom(videoPlayer.pausedPosition);
          // paused is cleared only after playFrom returns without throwing. refreshOverlays reads
          // this flag to decide which button to hide.
          videoPlayer.paused = false;
        }
        catch (IllegalStateException e)
        {
          if (videoPlayer.videoView != null)
            videoPlayer.logger.error("IllegalStateException while resuming Video Playback.");
          else if (videoPlayer.surfaceView != null)
            videoPlayer.logger.error("IllegalStateException while resuming Media Player.");
          e.printStackTrace();
        }
      }
      else if (action.equals("Pause"))
        try
        {
          if (videoPlayer.videoView != null)
          {
            videoPlayer.videoView.pause();
            videoPlayer.pausedPosition = videoPlayer.videoView.getCurrentPosition();
          }
          else if ((videoPlayer.surfaceView != null) && (videoPlayer.mediaPlayer != null))
          {
            videoPlayer.mediaPlayer.pause();
            videoPlayer.pausedPosition = videoPlayer.mediaPlayer.getCurrentPosition();
          }
          // paused is set even when neither player branch ran, as long as no exception was thrown.
          videoPlayer.paused = true;
        }
        catch (IllegalStateException e)
        {
          if (videoPlayer.videoView != null)
            videoPlayer.logger.error("IllegalStateException while pausing Video Playback.");
          else if (videoPlayer.surfaceView != null)
            videoPlayer.logger.error("IllegalStateException while pausing Media Player.");
          e.printStackTrace();
        }
    }
  }

  /**
   * Re-measures, builds the layout tree if none exists, and attaches the image layer and the bar
   * layer to parentLayout, passing the bar flags along to the helper.
   */
  private void refreshLayouts()
  {
    measureScreen();
    buildLayout();
    if ((hasCustomOverlay) && (rootLayout != null))
      layoutHelper.attachOverlayLayout(parentLayout, rootLayout, true, false, false);
    if (((hasTopControls) || (hasBottomControls)) && (overlayLayout != null))
      layoutHelper.attachOverlayLayout(parentLayout, overlayLayout, false, hasTopControls, hasBottomControls);
  }

  // Sets up the "more info" image in the top bar and the timer image and text in the bottom bar.
  private void setupControlImages()
  {
    // URLs are looked up only while a view is still missing. For customization ads, an image of
    // type "moreinfo" or "timer" supplies the URL, and the last match wins. With no match the URL
    // stays empty and the bundled image is used.
    if ((moreInfoView == null) || (timerView == null))
    {
      ArrayList imageAds = null;
      if (customInfo != null)
        imageAds = customInfo.imageAds;

      if (imageAds != null)
      {
        int size = imageAds.size();
        for (int j = 0; j < size; j++)
        {
          OverlayConfig config = (OverlayConfig)imageAds.get(j);
          if (config != null)
          {
            String type = config.type;
            if (type != null)
            {
              type = type.toLowerCase();
              String imageUrl = config.imageUrl;
              if (type.equals("moreinfo"))
                moreInfoUrl = imageUrl;
              else if (type.equals("timer"))
                timerUrl = imageUrl;
            }
          }
        }
      }
    }
    RelativeLayout.LayoutParams params;
    int left;
    if (topContainer != null)
    {
      // The more-info image is 152 px wide and sits one margin from the right edge: an overlay
      // layer 800 wide with margin 10 gives left 638.
      left = overlayLayout.getLayoutParams().width - (overlayMargin + 152) * 1;
      // Views are created and added only once. Later calls only move the existing views, so this
      // method also repositions them after a resize.
      if (moreInfoView == null)
      {
        if (!moreInfoUrl.equals(""))
        {
          logger.info("Downloading MoreInfo Image from network.");
          downloader.downloadImage(moreInfoUrl);
        }
        else
        {
          loadMoreInfoBitmap();
        }
        moreInfoView = new ImageView(deviceInfo.getContext());
        if (moreInfoView != null)
        {
          moreInfoView.setOnClickListener(moreInfoClickListener);
          topContainer.addView(moreInfoView);
          // A downloaded image arrives later through handleMessage; only the bundled image is set
          // here.
          if ((moreInfoUrl.equals("")) && (moreInfoBitmap != null) && (!moreInfoDrawn))
          {
            moreInfoView.setImageBitmap(moreInfoBitmap);
            moreInfoDrawn = true;
          }
        }
        params = new RelativeLayout.LayoutParams(152, overlaySize);
      }
      else
      {
        params = null;
        if (moreInfoView != null)
          params = (RelativeLayout.LayoutParams)moreInfoView.getLayoutParams();
      }
      if (params != null)
      {
        params.addRule(RelativeLayout.ALIGN_RIGHT);
        params.setMargins(left, 0, 0, 0);
        if (moreInfoView != null)
          moreInfoView.setLayoutParams(params);
      }
    }
    if (bottomContainer != null)
    {
      left = overlayMargin * 1;
      if (timerView == null)
      {
        if (!timerUrl.equals(""))
        {
          logger.info("Downloading Timer Image from network.");
          downloader.downloadImage(timerUrl);
        }
        else
        {
          loadTimerBitmap();
        }
        timerView = new ImageView(deviceInfo.getContext());
        if (timerView != null)
        {
          bottomContainer.addView(timerView);
          if ((timerUrl.equals("")) && (timerBitmap != null) && (!timerLabelDrawn))
            timerView.setImageBitmap(timerBitmap);
        }
        params = new RelativeLayout.LayoutParams(overlaySize, overlaySize);
      }
      else
      {
        params = null;
        if (timerView != null)
          params = (RelativeLayout.LayoutParams)timerView.getLayoutParams();
      }
      if (params != null)
      {
        params.addRule(RelativeLayout.ALIGN_LEFT);
        params.setMargins(left, 0, 0, 0);
        if (timerView != null)
          timerView.setLayoutParams(params);
      }
      // The external timer label is created and placed once per ad. timerLabelDrawn blocks later
      // passes until initControls or reset clears it.
      if ((timerView != null) && (!timerLabelDrawn))
      {
        RelativeLayout.LayoutParams textParams;
        if (externalTimerLayout == null)
        {
          externalTimerLayout = new RelativeLayout(deviceInfo.getContext());
          if (externalTimerLayout != null)
          {
            layoutHelper.addVideoTimerLayout(externalTimerLayout);
            layoutHelper.showVideoTimerLayout();
          }
        }
        if (externalTimerText == null)
        {
          externalTimerText = new TextView(deviceInfo.getContext());
          if (externalTimerText != null)
          {
            externalTimerText.setText(timerLabelText);
            externalTimerText.setTextColor(timerLabelColor);
            if (smallScreen)
              externalTimerText.setTextSize(overlaySize / 4 - 5);
            else
              externalTimerText.setTextSize(overlaySize / 4);
            externalTimerText.setTypeface(null, Typeface.BOLD);
            layoutHelper.addVideoTimerText(externalTimerText);
          }
        }
        int textWidth = overlaySize;
        int textHeight = overlaySize;
        if (externalTimerText != null)
        {
          int textLeft = 0;
          textParams = (RelativeLayout.LayoutParams)externalTimerText.getLayoutParams();
          if (textParams == null)
            textParams = new RelativeLayout.LayoutParams(textWidth, textHeight);
          if (textParams != null)
          {
            // The label sits 15 px left of the centre of the timer image: size 50 and margin 10
            // give 25 - 15 + 10 = 20.
            textLeft = textWidth / 2 - 15 + left;
            if (textLeft < 0)
              textLeft = 0;
            textParams.setMargins(textLeft, 0, 0, 0);
            externalTimerText.setGravity(Gravity.CENTER_VERTICAL);
            externalTimerText.setLayoutParams(textParams);
            layoutHelper.updateTimerText(false);
            timerLabelDrawn = true;
          }
        }
        layoutHelper.refreshVideoTimer();
      }
    }
  }

  /**
   * Decodes the bundled image from this class's package resources only while the field is null. If
   * decoding yields nothing the field stays null, and the next call tries again.
   */
  private void loadMoreInfoBitmap()
  {
    if (moreInfoBitmap == null)
    {
      logger.info("Getting MoreInfo Image Data from Local Asset.");
      moreInfoBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("more_info.png"));
    }
  }

  /**
   * Same decode-once rule for the bundled timer image.
   */
  private void loadTimerBitmap()
  {
    if (timerBitmap == null)
    {
      logger.info("Getting Timer Image Data from Local Asset.");
      timerBitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("timer.png"));
    }
  }

  /**
   * Removes the video timer layout through the helper and drops both references, so the next timer
   * placement builds new ones. Does nothing when no layout exists.
   */
  private void resetVideoTimer()
  {
    if (videoTimerLayout != null)
    {
      logger.info("Resetting Video Timer Layout");
      layoutHelper.removeVideoTimerLayout();
      videoTimerLayout = null;
      videoTimerText = null;
    }
  }

  /**
   * The container size follows parentLayout only when a video view or surface view is set;
   * otherwise it keeps its last value. The screen size comes from the window manager's default
   * display, and the bar layer and bars are sized to it.
   */
  private void measureScreen()
  {
    if (videoView != null)
    {
      containerWidth = parentLayout.getLayoutParams().width;
      containerHeight = parentLayout.getLayoutParams().height;
    }
    else if (surfaceView != null)
    {
      containerWidth = parentLayout.getLayoutParams().width;
      containerHeight = parentLayout.getLayoutParams().height;
    }
    Context context = deviceInfo.getContext();
    if (context != null)
    {
      Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      screenWidth = display.getWidth();
      screenHeight = display.getHeight();
    }
  }

  /**
   * Builds the layout tree once per ad. It makes a root layer sized to the container and, if any
   * bar is needed, a layer of screen width and screen height minus bottomOffset. That layer holds
   * a top-aligned top bar and a bottom-aligned bottom bar, each overlaySize tall with a container
   * inside. It does nothing while rootLayout exists, so the bar flags must be final before the
   * first call after reset.
   */
  private void buildLayout()
  {
    int width = containerWidth;
    int height = containerHeight;
    if (rootLayout == null)
    {
      rootLayout = new RelativeLayout(deviceInfo.getContext());
      if (rootLayout != null)
      {
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        if ((overlayLayout == null) && (topBar == null) && (bottomBar == null) && (topContainer == null) && (bottomContainer == null))
        {
          GradientDrawable gradient;
          if ((hasTopControls) || (hasBottomControls))
          {
            overlayLayout = new RelativeLayout(deviceInfo.getContext());
            if (overlayLayout == null)
              return;
          }
          if (hasTopControls)
          {
            topContainer = new RelativeLayout(deviceInfo.getContext());
            if (topContainer == null)
              return;
            topBar = new LinearLayout(deviceInfo.getContext());
            if (topBar == null)
              return;
          }
          if (hasBottomControls)
          {
            bottomContainer = new RelativeLayout(deviceInfo.getContext());
            if (bottomContainer == null)
              return;
            bottomBar = new LinearLayout(deviceInfo.getContext());
            if (bottomBar == null)
              return;
          }
          if (overlayLayout != null)
          {
            int overlayWidth = deviceInfo.getScreenWidth();
            int overlayHeight = deviceInfo.getScreenHeight() - bottomOffset;
            overlayLayout.setLayoutParams(new ViewGroup.LayoutParams(overlayWidth, overlayHeight));
            RelativeLayout.LayoutParams barParams;
            if (topBar != null)
            {
              barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, overlaySize);
              barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
              // Both bars use the same two colours, with the gradient direction mirrored between
              // the top and bottom bars.
              gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { -10395039, -15527149 });
              gradient.setCornerRadius(0.0F);
              topBar.setBackgroundDrawable(gradient);
              overlayLayout.addView(topBar, barParams);
              topBar.addView(topContainer);
            }
            if (bottomBar != null)
            {
              barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, overlaySize);
              barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
              gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -10395039, -15527149 });
              gradient.setCornerRadius(0.0F);
              bottomBar.setBackgroundDrawable(gradient);
              overlayLayout.addView(bottomBar, barParams);
              bottomBar.addView(bottomContainer);
            }
            // Sizes are applied again from the last measurement, so the bars take screenWidth
            // rather than the display read above.
            resizeLayouts();
          }
        }
      }
    }
  }

  /**
   * Reapplies sizes from the last measurement. The root layer takes the container size; the bar
   * layer takes screen width and screen height minus bottomOffset; the bars take screen width and
   * overlaySize height. Views without params are left unchanged.
   */
  private void resizeLayouts()
  {
    if (rootLayout != null)
    {
      int width = containerWidth;
      int height = containerHeight;
      ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
      if (rootParams != null)
      {
        rootParams.width = width;
        rootParams.height = height;
        rootLayout.setLayoutParams(rootParams);
      }
    }
    if (overlayLayout != null)
    {
      ViewGroup.LayoutParams overlayParams = overlayLayout.getLayoutParams();
      if (overlayParams != null)
      {
        overlayParams.width = screenWidth;
        overlayParams.height = (screenHeight - bottomOffset);
        overlayLayout.setLayoutParams(overlayParams);
      }
      if (topBar != null)
      {
        ViewGroup.LayoutParams topBarParams = topBar.getLayoutParams();
        if (topBarParams != null)
        {
          topBarParams.width = screenWidth;
          topBarParams.height = overlaySize;
          topBar.setLayoutParams(topBarParams);
        }
      }
      if (bottomBar != null)
      {
        ViewGroup.LayoutParams bottomBarParams = bottomBar.getLayoutParams();
        if (bottomBarParams != null)
        {
          bottomBarParams.width = screenWidth;
          bottomBarParams.height = overlaySize;
          bottomBar.setLayoutParams(bottomBarParams);
        }
      }
    }
  }

  /**
   * Returns per-ad state to its initial values and drops every view, so the next ad builds a new
   * tree. overlaySize, overlayMargin, the collaborators, slateInfo, adType, timerPlaced and the
   * bundled bitmaps are kept. The video and external timer layouts are removed through the helper;
   * the slate timer only loses its references.
   */
  private void reset()
  {
    rootLayout = null;
    overlayLayout = null;
    bottomBar = null;
    topBar = null;
    bottomContainer = null;
    topContainer = null;
    controlBarsAttached = false;
    overlayList = null;
    customInfo = null;
    fullscreen = false;
    slateState = null;
    moreInfoUrl = "";
    timerUrl = "";
    moreInfoView = null;
    timerView = null;
    moreInfoDrawn = false;
    timerLabelDrawn = false;
    slateTimerView = null;
    hasBottomControls = false;
    hasTopControls = false;
    hasCustomOverlay = false;
    maxControlSlot = 0;
    hasTopLeftControl = false;
    resetSlateTimer();
    resetVideoTimer();
    if (externalTimerLayout != null)
    {
      logger.info("Resetting External Ad Video Timer Layout");
      layoutHelper.removeVideoTimerLayout();
      externalTimerLayout = null;
      externalTimerText = null;
    }
  }

  /**
   * Hides every displayed overlay that is not the timer, through the helper. It sets each one's
   * duration to 0, which removeExpiredOverlays never treats as expired. The counters restart with
   * removedOverlays at 0 and shownOverlays at 1. Exceptions are printed and swallowed.
   */
  private void clearTimedOverlays()
  {
    try
    {
      if (overlayList != null)
      {
        int size = overlayList.size();
        ArrayList shownItems = new ArrayList();
        for (int j = 0; j < size; j++)
        {
          OverlayItem item = (OverlayItem)overlayList.get(j);
          if (item != null)
          {
            OverlayConfig config = item.config;
            if (config != null)
            {
              ImageView imageView = item.imageView;
              if ((imageView != null) && (!"timer".equals(imageView.getTag())) && (item.displayed))
              {
                config.duration = 0;
                shownItems.add(item);
              }
            }
          }
        }
        if (shownItems.size() > 0)
          layoutHelper.hideOverlays(shownItems);
        removedOverlays = 0;
        shownOverlays = 1;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Each listener is created once with this manager, so every view shares one instance and the
   * listener can call back into the manager.
   */
  private View.OnClickListener moreInfoClickListener = new MoreInfoClickListener(this);

  private View.OnTouchListener touchListener = new OverlayTouchListener(this);

  /**
   * Started on a new thread after every click that handleClick processes.
   */
  private Runnable clickRunnable = new ClickRunnable();

  /**
   * True for every customization ad, and for a slate that has any element other than a bar
   * control. It gates layoutImageOverlay, attaching the image layer and removal from that layer.
   */
  private boolean hasCustomOverlay = false;

  public final int getOverlaySize()
  {
    return overlaySize;
  }

  /**
   * Must be set before layouts are built, because bar heights, slot sizes and timer text sizes are
   * all derived from it.
   */
  public final void setOverlaySize(int overlaySize)
  {
    this.overlaySize = overlaySize;
  }

  /**
   * Receives download results; message.obj must be a ConnectionMonitor carrying the URL and, on
   * success, the bitmap. Each result is checked against the more-info and timer URLs and then
   * against every overlay whose tag equals the URL, so several overlays that share one image are
   * all served. Other message codes are ignored.
   */
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    // image download failed
    case Downloader.DOWNLOAD_FAILED:
    {
      // On failure, the control images fall back to the bundled bitmaps, and matching overlays are
      // marked not loaded so displayOverlays skips them.
      String url = ((ConnectionMonitor)message.obj).url;
      if (moreInfoUrl.equals(url))
      {
        logger.error("Error Downloading External Ad MoreInfo Image");
        loadMoreInfoBitmap();
        if (!moreInfoDrawn)
        {
          if (moreInfoView != null)
            moreInfoView.setImageBitmap(moreInfoBitmap);
          moreInfoDrawn = true;
        }
      }
      else if (timerUrl.equals(url))
      {
        logger.error("Error Downloading External Ad Timer Image");
        loadTimerBitmap();
        if ((!timerLabelDrawn) && (timerView != null))
          timerView.setImageBitmap(timerBitmap);
      }
      if (overlayList != null)
      {
        int size = overlayList.size();
        for (int j = 0; j < size; j++)
        {
          OverlayItem item = (OverlayItem)overlayList.get(j);
          if (item != null)
          {
            ImageView imageView = item.imageView;
            if ((imageView != null) && (imageView.getTag().equals(url)))
            {
              logger.error("Error Downloading Image Overlay: " + (j + 1) + " (" + DeviceInfo.getFileName(url) + ")");
              item.loaded = false;
            }
          }
        }
      }
      break;
    }
    // image download finished
    case Downloader.DOWNLOAD_DONE:
    {
      ConnectionMonitor result = (ConnectionMonitor)message.obj;
      Bitmap bitmap = result.bitmap;
      String url = result.url;
      if (moreInfoUrl.equals(url))
      {
        logger.info("Downloaded External Ad MoreInfo Image");
        if (moreInfoView != null)
          moreInfoView.setImageBitmap(bitmap);
      }
      else if (timerUrl.equals(url))
      {
        logger.info("Downloaded External Ad Timer Image");
        if (timerView != null)
          timerView.setImageBitmap(bitmap);
      }
      if (overlayList != null)
      {
        int size = overlayList.size();
        for (int j = 0; j < size; j++)
        {
          OverlayItem item = (OverlayItem)overlayList.get(j);
          if (item != null)
          {
            ImageView imageView = item.imageView;
            OverlayConfig config = item.config;
            // Only an item that is not yet loaded takes the bitmap, so a repeated result for the
            // same URL does not lay it out again. The item is then sized from the bitmap, or 0 × 0
            // if the bitmap is null, and laid out by both placement methods.
            if ((imageView != null) && (imageView.getTag().equals(url)) && (!item.loaded))
            {
              logger.info("Downloaded Image Overlay: " + (j + 1) + " (" + DeviceInfo.getFileName(url) + ")");
              imageView.setImageBitmap(bitmap);
              item.loaded = true;
              int width = 0;
              int height = 0;
              if (bitmap != null)
              {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
              }
              item.width = width;
              item.height = height;
              layoutImageOverlay(config, imageView, width, height);
              layoutBannerOverlay(config, imageView);
            }
          }
        }
      }
      break;
    }
    default:
      break;
    }
  }

  /**
   * Finds the configs matching the touched view: by image-URL tag for slate ads, or by view id for
   * customization ads. It collects their actions and runs at most one, in this order: open URL,
   * switch or close slate, dial, calendar, replay, play, pause. Every element is scanned, so when
   * several match, the last non-null value wins. A click runnable is then started on a new thread,
   * even when no action applied.
   */
  final void handleClick(View view)
  {
    if (adType.equals("slate"))
    {
      if ((slateInfo == null) || (slateInfo.elements == null))
      {
        logger.error("Error handling Touch Event: slateElementsInfo / slateElementArr is NULL.");
        return;
      }
    }
    else if ((customInfo == null) || (customInfo.imageAds == null))
    {
      logger.error("Error handling Touch Event: customInfo / imgAdArray is NULL.");
      return;
    }
    ArrayList elements;
    if (adType.equals("slate"))
      elements = slateInfo.elements;
    else
      elements = customInfo.imageAds;
    if (elements != null)
    {
      String clickUrl = null;
      String targetSlate = null;
      String slateTrackingUrl = null;
      String phoneNumber = null;
      String callTrackingUrl = null;
      String calendarUrl = null;
      String playTrackingUrl = null;
      String pauseTrackingUrl = null;
      String replayTrackingUrl = null;
      int size = elements.size();
      for (int j = 0; j < size; j++)
      {
        if (adType.equals("slate"))
        {
          SlateOverlayConfig config = (SlateOverlayConfig)elements.get(j);
          if ((config == null) || (config.imageUrl == null) || (!config.imageUrl.equals(view.getTag())))
            continue;
          String action = config.action;
          if (action != null)
            action = action.toLowerCase();
          String name = config.name;
          if (name != null)
            name = name.toLowerCase();
          if (action != null)
          {
            if (action.equals("go_to_url"))
              clickUrl = config.clickUrl;
            else if (action.equals("link_to_slate"))
            {
              targetSlate = config.targetSlate;
              slateTrackingUrl = config.clickUrl;
            }
            else if (action.equals("call"))
            {
              phoneNumber = config.phoneNumber;
              callTrackingUrl = config.clickUrl;
            }
            else if (action.equals("close_ad"))
            {
              targetSlate = "none";
              slateTrackingUrl = config.clickUrl;
            }
            else if (action.equals("calendar"))
            {
              calendarUrl = config.clickUrl;
            }
          }
          if (name != null)
          {
            if (name.equals("replay"))
              replayTrackingUrl = config.clickUrl;
            else if (name.equals("play"))
              playTrackingUrl = config.clickUrl;
            else if (name.equals("pause"))
              pauseTrackingUrl = config.clickUrl;
          }
        }
        else
        {
          OverlayConfig config = (OverlayConfig)elements.get(j);
          if ((config != null) && (config.viewId == view.getId()))
          {
            clickUrl = config.clickUrl;
          }
        }
      }
      // The bars are hidden before the URL is opened, but only when they are attached.
      if ((clickUrl != null) && (clickUrl.length() > 0))
      {
        if ((controlBarsAttached) && ((hasTopControls) || (hasBottomControls)))
          layoutHelper.setControlBarsVisible(false);
        clickHandler.openUrl(clickUrl);
      }
      else if ((targetSlate != null) && (targetSlate.length() > 0))
      {
        // A slate switch first stops the current content: video playback and its timer, or the
        // image and its timer. It then looks up the target id in slateState.slates and plays the
        // slate found. With no slate found, as for close_ad's "none" when no slate has that id,
        // the player's active slate is cleared and the listener's onFinished ends the slate run.
        // The tracking URL is sent after the switch.
        if (slateState != null)
        {
          if (slateState.contentType.equals("video"))
          {
            videoPlayer.stopPlayback();
            resetVideoTimer();
          }
          videoPlayer.activeSlate = null;
          if (slateState.contentType.equals("slate_logo_image"))
          {
            slateState.imagePlayer.hide();
            resetSlateTimer();
          }
          slateState.stop();
          slateState.contentType = "none";
          Slate slate = slateState.slates.get(targetSlate);
          slateState.currentSlateId = targetSlate;
          if (slateState.currentSlate != null)
            slateState.currentSlate = null;
          slateState.currentSlate = slate;
          if (slateState.currentSlate != null)
          {
            slateState.playSlate();
          }
          else
          {
            slateState.videoPlayer.activeSlate = null;
            slateState.listener.onFinished();
          }
          if (slateTrackingUrl != null)
            downloader.sendTracking(slateTrackingUrl, false);
        }
        else
        {
          // Without slate state, a switch only stops playback.
          videoPlayer.stopPlayback();
        }
      }
      else if ((phoneNumber != null) && (phoneNumber.length() > 0))
      {
        // Tracking is sent first; then the player is stopped and all overlays are released before
        // the leave-application event. The dialer opens with a tel: URI through the activity
        // context, and nothing opens when that context is null.
        if (callTrackingUrl != null)
          downloader.sendTracking(callTrackingUrl, false);
        if (slateState != null)
        {
          if (slateState.contentType.equals("slate_logo_image"))
            slateState.imagePlayer.hide();
          if (slateState.contentType.equals("video"))
            videoPlayer.stopPlayback();
          videoPlayer.activeSlate = null;
        }
        else
        {
          videoPlayer.stopPlayback();
        }
        releaseOverlays();
        eventListener.onLeaveApplication();
        String telUri = "tel:" + phoneNumber;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri));
        Context context = deviceInfo.getActivityContext();
        if (context != null)
          context.startActivity(intent);
      }
      else if ((calendarUrl != null) && (calendarUrl.length() > 0))
      {
        // Shows a non-cancelable confirmation dialog, and OK hands the calendar URL to
        // CalendarConfirmListener. With no activity, dialogOpen is cleared and nothing is shown.
        if (calendarHandler != null)
        {
          CalendarHandler calendar = calendarHandler;
          Activity activity = (Activity)calendar.deviceInfo.getActivityContext();
          if (activity == null)
            dialogOpen = false;
          else
          {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Add event(s) to Calendar?").setCancelable(false).setPositiveButton("OK", new CalendarConfirmListener(calendar, calendarUrl)).setNegativeButton("Cancel", new CalendarCancelListener());
            calendar.dialog = builder.create();
            calendar.dialog.show();
          }
        }
        else
        {
          logger.error("Calendar Event could not be added.");
        }
      }
      else if ((replayTrackingUrl != null) && (replayTrackingUrl.length() > 0))
      {
        // Replay resets the timer label to ":00", stops the active timer, sends tracking and hides
        // the displayed overlays. Rewinding the player is left to replayVideo.
        layoutHelper.setTimerText(":00", true);
        stopTimer();
        downloader.sendTracking(replayTrackingUrl, false);
        clearTimedOverlays();
      }
      else if ((playTrackingUrl != null) && (playTrackingUrl.length() > 0))
      {
        downloader.sendTracking(playTrackingUrl, false);
        updateControls("Play");
      }
      else if ((pauseTrackingUrl != null) && (pauseTrackingUrl.length() > 0))
      {
        downloader.sendTracking(pauseTrackingUrl, false);
        updateControls("Pause");
      }
      else
      {
        logger.info("No clicktag associated with the Image Overlay.");
      }
      new Thread(clickRunnable).start();
    }
  }

  /**
   * Makes the surface view the video target and clears videoView, so every branch that tests
   * videoView first falls through to the surface view.
   */
  public final void setVideoViews(FrameLayout parentLayout, SurfaceView surfaceView)
  {
    this.parentLayout = parentLayout;
    this.surfaceView = surfaceView;
    videoView = null;
  }

  public final void setCustomInfo(CustomInfo customInfo)
  {
    this.customInfo = customInfo;
  }

  public final void setSlateInfo(SlateInfo slateInfo)
  {
    this.slateInfo = slateInfo;
  }

  public final void setSlateState(SlateState slateState)
  {
    this.slateState = slateState;
  }

  public final void setLayoutHelper(AdViewHelper layoutHelper)
  {
    this.layoutHelper = layoutHelper;
  }

  public final void setDeviceInfo(DeviceInfo deviceInfo)
  {
    this.deviceInfo = deviceInfo;
  }

  public final void setVideoPlayer(VideoPlayer videoPlayer)
  {
    this.videoPlayer = videoPlayer;
  }

  public final void setClickHandler(ClickHandler clickHandler)
  {
    this.clickHandler = clickHandler;
  }

  public final void setCalendarHandler(CalendarHandler calendarHandler)
  {
    this.calendarHandler = calendarHandler;
  }

  public final void setEventListener(EventListener eventListener)
  {
    this.eventListener = eventListener;
  }

  public final void setDownloader(Downloader downloader)
  {
    this.downloader = downloader;
  }

  final void setClickTag(String url)
  {
    clickTag = url;
  }

  /**
   * Classifies slate elements, whose list must hold only SlateOverlayConfig objects. A null
   * category is ignored. Control, display and buttons/icons elements mark the bar of their
   * position, and anything else, including "custom overlay banner", marks the ad as having image
   * overlays. The flags are cleared first, so they reflect only this list, and activeControlCount
   * ends as the number of bars needed.
   */
  public final void analyzeOverlays(ArrayList configs)
  {
    hasTopControls = false;
    hasBottomControls = false;
    hasCustomOverlay = false;
    activeControlCount = 0;
    hasTopLeftControl = false;
    int size = configs.size();
    for (int j = 0; j < size; j++)
    {
      SlateOverlayConfig config = (SlateOverlayConfig)configs.get(j);
      String category = config.category;
      if (category != null)
      {
        category = category.toLowerCase();
        if ((category.equals("custom overlay banner")) || ((!category.equals("control")) && (!category.equals("display")) && (!category.equals("buttons/icons"))))
        {
          hasCustomOverlay = true;
        }
        else
        {
          String position = config.position;
          if (position != null)
          {
            position = position.toLowerCase();
            if (position.equals("top_left"))
              hasTopLeftControl = true;
            if ((position.equals("top_left")) || (position.equals("top_right")))
              hasTopControls = true;
            if ((position.equals("bottom_left")) || (position.equals("bottom_right")))
              hasBottomControls = true;
          }
        }
      }
    }
    if (hasTopControls)
      activeControlCount += 1;
    if (hasBottomControls)
      activeControlCount += 1;
  }

  public final void setTimerEnabled(boolean timerEnabled)
  {
    this.timerEnabled = timerEnabled;
  }

  /**
   * Sets up bars for an ad, adding to any bar flags already set rather than clearing them. It then
   * measures, builds the tree if none exists, attaches the bar layer, and places the more-info and
   * timer images. Clearing the drawn flags first makes setupControlImages apply the bundled images
   * and the external label again.
   */
  final void initControls(boolean hasTop, boolean hasBottom)
  {
    smallScreen = deviceInfo.smallScreen;
    bottomOffset = deviceInfo.getStatusBarHeight();
    if (hasTop)
      hasTopControls = true;
    if (hasBottom)
      hasBottomControls = true;
    activeControlCount = 0;
    if (hasTopControls)
      activeControlCount += 1;
    if (hasBottomControls)
      activeControlCount += 1;
    measureScreen();
    buildLayout();
    layoutHelper.attachOverlayLayout(parentLayout, overlayLayout, false, hasTopControls, hasBottomControls);
    timerLabelDrawn = false;
    moreInfoDrawn = false;
    setupControlImages();
  }

  public final void setOverlayMargin(int overlayMargin)
  {
    this.overlayMargin = overlayMargin;
  }

  /**
   * Prepares the overlays of one ad of the given type: it resets the counters, picks the configs,
   * builds or attaches the layouts and creates one item per usable config. It returns early,
   * leaving overlayList as it was, when the info object or its list is null. For slate ads
   * slateState must already be set, because its contentType is read.
   */
  public final void loadOverlays(String type)
  {
    maxControlSlot = 0;
    dialogOpen = false;
    overlayCount = 0;
    shownOverlays = 0;
    removedOverlays = 0;
    smallScreen = deviceInfo.smallScreen;
    bottomOffset = deviceInfo.getStatusBarHeight();
    adType = type;
    ArrayList configs = null;
    if (type.equals("customizations"))
    {
      if (customInfo == null)
      {
        logger.error("Error fetching Image Overlays (customInfo is NULL).");
        return;
      }
      configs = customInfo.imageAds;
      if (configs == null)
      {
        logger.error("Error fetching Image Overlays (imageAdArr is NULL).");
        return;
      }
      hasCustomOverlay = true;
    }
    else if (type.equals("slate"))
    {
      if (slateInfo == null)
      {
        logger.error("Error fetching Slate Overlays (slateElementsInfo is NULL).");
        return;
      }
      configs = slateInfo.elements;
      if (configs == null)
      {
        logger.error("Error fetching Slate Overlays (imageAdArr is NULL).");
        return;
      }
      int size = configs.size();
      for (int j = 0; j < size; j++)
      {
        SlateOverlayConfig config = (SlateOverlayConfig)configs.get(j);
        if ((config == null) || (config.positionIndex == null) || (config.positionIndex.equals("")))
          continue;
        // positionIndex must be numeric here; any other non-empty text throws
        // NumberFormatException out of this method.
        int slot = Integer.parseInt(config.positionIndex);
        String category = config.category;
        if (category != null)
        {
          category = category.toLowerCase();
          String name = config.name;
          // maxControlSlot ends up as the highest slot used by control elements and by the timer
          // display element. layoutBannerOverlay uses it to reserve room on the bottom-left.
          if (((category.equals("control")) || ((category.equals("display")) && (name != null) && (name.toLowerCase().equals("timer")))) && (slot > maxControlSlot))
            maxControlSlot = slot;
        }
      }
      // Bar flags are recomputed only for video slates; image slates keep whatever flags were set
      // before.
      if (slateState.contentType.equals("video"))
        analyzeOverlays(configs);
    }
    // Fullscreen without slate state only measures and builds no layouts. The items created then
    // are marked not loaded by createImageView.
    if (!fullscreen)
    {
      refreshLayouts();
    }
    else if (slateState != null)
    {
      refreshLayouts();
    }
    else
    {
      measureScreen();
    }
    if (configs != null)
      overlayCount = configs.size();
    overlayList = new ArrayList();
    createOverlays(configs);
    // An empty result becomes null, so every null check treats it as having no overlays.
    if ((overlayList != null) && (overlayList.size() == 0))
      overlayList = null;
  }

  public final void setFullscreen(boolean fullscreen)
  {
    this.fullscreen = fullscreen;
  }

  public final boolean isFullscreen()
  {
    return fullscreen;
  }

  /**
   * Creates and shows the slate timer layout once. resetSlateTimer drops the reference, so the
   * next call creates another.
   */
  final void createSlateTimerLayout()
  {
    if (slateTimerLayout == null)
    {
      slateTimerLayout = new RelativeLayout(deviceInfo.getContext());
      if (slateTimerLayout != null)
      {
        slateTimerLayout.setTag("yumeSlateLayout");
        layoutHelper.addSlateTimerLayout(slateTimerLayout);
        layoutHelper.showSlateTimerLayout();
      }
    }
  }

  // Shows every loaded overlay whose start time has been reached.
  public final synchronized void displayOverlays(int positionMs)
  {
    int seconds;
    try
    {
      SlateOverlayConfig slateConfig = null;
      OverlayConfig config = null;
      // The position is rounded to the nearest second, so 2500 ms counts as 3 s here, while
      // removeExpiredOverlays truncates it to 2 s.
      seconds = Math.round(positionMs / 1000.0F);
      if (overlayList != null)
      {
        int size = overlayList.size();
        for (int j = 0; j < size; j++)
        {
          OverlayItem item = (OverlayItem)overlayList.get(j);
          if (item == null)
          {
            continue;
          }
          if (adType.equals("slate"))
          {
            slateConfig = (SlateOverlayConfig)item.config;
            config = item.config;
          }
          else if (adType.equals("customizations"))
          {
            config = item.config;
          }
          if ((item.loaded) && (!item.displayed) && (seconds >= item.startTime))
          {
            // A negative duration, which removeExpiredOverlays sets after a removal, blocks
            // display; the item still counts towards shownOverlays.
            if ((config != null) && (config.duration >= 0))
            {
              String fileName = DeviceInfo.getFileName((String)item.imageView.getTag());
              if (fileName != null)
                logger.info("Displaying Image Overlay: " + (j + 1) + " (" + fileName + ")");
              else
                logger.info("Displaying Image Overlay: " + (j + 1) + " (timer)");
              if (slateConfig != null)
              {
                String category = slateConfig.category;
                if (category != null)
                {
                  category = category.toLowerCase();
                  // Slate items are routed by category. Banner, empty and timer categories join
                  // the image layer, whose visibility follows controlsHidden. Bar categories join
                  // the control bar with the visibility that layoutBannerOverlay chose. A null or
                  // other category adds nothing.
                  if ((category.equals("custom overlay banner")) || (category.equals("")) || (category.equals("timer")))
                  {
                    layoutHelper.addImageOverlay(item);
                    if (clickHandler.controlsHidden)
                      rootLayout.setVisibility(View.INVISIBLE);
                    else
                      rootLayout.setVisibility(View.VISIBLE);
                  }
                  else if ((category.equals("control")) || (category.equals("display")) || (category.equals("buttons/icons")))
                  {
                    if (slateConfig.visible)
                      item.imageView.setVisibility(View.VISIBLE);
                    else
                      item.imageView.setVisibility(View.INVISIBLE);
                    layoutHelper.addControlOverlay(item);
                  }
                }
              }
              else
              {
                // Customization items always join the image layer.
                layoutHelper.addImageOverlay(item);
                if (clickHandler.controlsHidden)
                  rootLayout.setVisibility(View.INVISIBLE);
                else
                  rootLayout.setVisibility(View.VISIBLE);
              }
            }
            else
            {
              logger.info("Image Overlay: " + (j + 1) + " cannot be displayed due to invalid duration.");
            }
            shownOverlays += 1;
            // When the count reaches overlayCount, the all-shown flag goes to the slate state for
            // image slates and to the player otherwise.
            if (shownOverlays == overlayCount)
              if (slateState != null)
              {
                if (slateState.contentType.equals("slate_logo_image"))
                  slateState.allOverlaysShown = true;
                else if (slateState.contentType.equals("video"))
                  videoPlayer.allOverlaysShown = true;
              }
              else
              {
                videoPlayer.allOverlaysShown = true;
              }
          }

          // For slate ads, every call hides any item named play, whether or not it was just
          // displayed.
          if (slateConfig != null)
          {
            String name = slateConfig.name;
            if ((name != null) && (name.toLowerCase().equals("play")))
            {
              item.imageView.setVisibility(View.INVISIBLE);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Creates the slate timer label once. It is white unless useLabelColor asks for timerLabelColor,
   * and is sized like the other timer labels before being handed to the helper.
   */
  final void createSlateTimerText(boolean useLabelColor)
  {
    if (slateTimerText == null)
    {
      slateTimerText = new TextView(deviceInfo.getContext());
      if (slateTimerText != null)
      {
        slateTimerText.setText(timerLabelText);
        if (!useLabelColor)
          slateTimerText.setTextColor(Color.WHITE);
        else
          slateTimerText.setTextColor(timerLabelColor);
        if (smallScreen)
          slateTimerText.setTextSize(overlaySize / 4 - 5);
        else
          slateTimerText.setTextSize(overlaySize / 4);
        slateTimerText.setTypeface(null, Typeface.BOLD);
        layoutHelper.addSlateTimerText(slateTimerText);
        layoutHelper.updateTimerText(true);
      }
    }
  }

  /**
   * Only drops the references; the layout is not removed through the helper here.
   */
  final void resetSlateTimer()
  {
    if (slateTimerLayout != null)
    {
      logger.info("Resetting Image Timer Layout");
      slateTimerLayout = null;
      slateTimerText = null;
    }
  }

  // Removes every displayed overlay whose duration has elapsed.
  public final synchronized void removeExpiredOverlays(int positionMs)
  {
    try
    {
      // Truncated to whole seconds, so 14999 ms counts as 14 s.
      int seconds = positionMs / 1000;

      if (overlayList == null)
      {
        return;
      }
      int size = overlayList.size();
      for (int j = 0; j < size; j++)
      {
        OverlayItem item = (OverlayItem)overlayList.get(j);
        if (item == null) {
          continue;
        }
        OverlayConfig config = item.config;
        if (config == null)
          continue;

        int duration = config.duration;
        // An item expires once the position reaches start plus duration: start 5 with duration 10
        // is removed at 15000 ms. Timer-tagged views, items never displayed, and durations of zero
        // or less are skipped.
        int endTime = item.startTime + duration;
        ImageView imageView = item.imageView;
        if ((imageView == null) || ("timer".equals(imageView.getTag())) || (seconds < endTime) || (duration <= 0)) {
          continue;
        }
        if (!item.displayed) {
          continue;
        }
        // A duration of -1 marks the item as removed, so this loop and displayOverlays both skip
        // it from then on.
        config.duration = -1;
        logger.info("Removing Image Overlay: " + (j + 1) + " (" + DeviceInfo.getFileName((String)imageView.getTag()) + ")");
        // Removal targets each layer the ad uses, so an ad with both image overlays and bars
        // removes the item from both.
        if (hasCustomOverlay)
          layoutHelper.removeImageOverlay(item);
        if ((hasTopControls) || (hasBottomControls))
          layoutHelper.removeControlOverlay(item);
        removedOverlays += 1;
        // When the count reaches overlayCount, the all-removed flag goes to the slate state for
        // image slates and to the player otherwise.
        if (removedOverlays == overlayCount)
          if (slateState != null)
          {
            if (slateState.contentType.equals("slate_logo_image"))
              slateState.allOverlaysRemoved = true;
            else if (slateState.contentType.equals("video"))
              videoPlayer.allOverlaysRemoved = true;
          }
          else
          {
            videoPlayer.allOverlaysRemoved = true;
          }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Lets the next layout pass place the timer label again.
   */
  public final void resetTimerPlaced()
  {
    timerPlaced = false;
  }

  // Tells whether the given video height (-1: the current one) leaves no room for both control bars.
  final boolean isVideoTooTall(int videoHeight)
  {
    if (videoHeight == -1)
    {
      if (videoView != null)
        videoHeight = videoView.getLayoutParams().height;
      else if (surfaceView != null)
        videoHeight = surfaceView.getLayoutParams().height;
    }
    int available = 0;
    String orientation = deviceInfo.orientation;
    int screenSize;
    if (orientation != null)
    {
      screenSize = 0;
      if (orientation.equals("PORTRAIT"))
        screenSize = deviceInfo.getScreenHeight();
      if (orientation.equals("LANDSCAPE"))
        screenSize = deviceInfo.getScreenWidth();
    }
    else
    {
      screenSize = 0;
    }
    // The room left is the screen dimension along the orientation minus two bars: a portrait
    // height of 1280 with overlaySize 80 leaves 1120, so a 1200 px video is too tall. With an
    // unknown orientation the room is 0, so any positive height counts as too tall.
    // activeControlCount becomes 2 whichever bars exist.
    if (screenSize > 0)
    {
      activeControlCount = 2;
      available = screenSize - activeControlCount * overlaySize;
    }
    return videoHeight > available;
  }

  public final void onVideoStarted()
  {
    if ((parentLayout != null) && (!controlBarsAttached))
    {
      // controlBarsAttached is set the first time this runs, so the control bars are attached only
      // once per ad.
      layoutHelper.attachControlBars();
      controlBarsAttached = true;
      // After the bars are attached, a video taller than the room between them is shrunk by
      // resizeVideoView.
      if (isVideoTooTall(-1))
        resizeVideoView();
    }
  }

  /**
   * Re-measures, resizes the layers and, if the control images were drawn, repositions them. Each
   * item is hidden while it is laid out again, then shown according to config.visible. For slate
   * ads the buttons follow the player: paused hides pause, and playing hides play. Exceptions are
   * printed and swallowed.
   */
  public final void refreshOverlays()
  {
    try
    {
      measureScreen();
      resizeLayouts();
      if ((moreInfoDrawn) || (timerLabelDrawn))
        setupControlImages();
      // Clearing timerPlaced lets this pass place the timer label at its new position.
      timerPlaced = false;
      if (overlayList != null)
      {
        int size = overlayList.size();
        for (int j = 0; j < size; j++)
        {
          OverlayItem item = (OverlayItem)overlayList.get(j);
          if (item != null)
          {
            ImageView imageView = item.imageView;
            OverlayConfig config = item.config;
            int width = item.width;
            int height = item.height;
            if (imageView != null)
            {
              imageView.setVisibility(View.INVISIBLE);
              layoutImageOverlay(config, imageView, width, height);
              layoutBannerOverlay(config, imageView);
              if (config.visible)
                imageView.setVisibility(View.VISIBLE);
              else
                imageView.setVisibility(View.INVISIBLE);
              if (!adType.equals("customizations"))
              {
                SlateOverlayConfig slateConfig = null;
                if (config != null)
                  slateConfig = (SlateOverlayConfig)config;
                String name = null;
                if (slateConfig != null)
                  name = slateConfig.name;
                if (name != null)
                {
                  name = name.toLowerCase();
                  if (videoPlayer.paused)
                  {
                    if (name.equals("pause"))
                      imageView.setVisibility(View.INVISIBLE);
                  }
                  else if (name.equals("play"))
                    imageView.setVisibility(View.INVISIBLE);
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds and attaches the layouts, marks items whose image is now cached as loaded (which
   * brings in items created in fullscreen), and lays every item out again. Exceptions are printed
   * and swallowed.
   */
  public final synchronized void relayoutOverlays()
  {
    try
    {
      if (overlayList != null)
      {
        refreshLayouts();
        if (overlayList != null)
        {
          int size = overlayList.size();
          for (int j = 0; j < size; j++)
          {
            OverlayItem item = (OverlayItem)overlayList.get(j);
            ImageView imageView = item.imageView;
            OverlayConfig config = item.config;
            if (imageView != null)
            {
              String tag = (String)imageView.getTag();
              if ((tag != null) && (deviceInfo.getCachedFilePath(tag) != null))
                item.loaded = true;
              layoutImageOverlay(config, imageView, item.width, item.height);
              layoutBannerOverlay(config, imageView);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Tears down the current ad's views and resets its state. With no overlay list, only the bars
   * and the external control images are removed; otherwise the image layer and the bars are
   * removed. Both paths end in reset.
   */
  public final synchronized void releaseOverlays()
  {
    try
    {
      if (overlayList == null)
      {
        if (controlBarsAttached)
          layoutHelper.detachControlBars();
        if ((moreInfoDrawn) || (timerLabelDrawn))
          layoutHelper.removeExternalControls();
        reset();
      }
      else
      {
        if ((hasCustomOverlay) && (rootLayout != null))
          layoutHelper.removeImageOverlayLayout();
        if (controlBarsAttached)
          layoutHelper.detachControlBars();
        reset();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Cancels and clears any pending active timer; calling it again has no further effect.
   */
  final synchronized void stopTimer()
  {
    if (activeTimer != null)
    {
      logger.info("Stopping CB Active Timer.");
      timerRunning = false;
      activeTimer.cancel();
      activeTimer = null;
    }
  }

  /**
   * Ends the active timer, then restores the bars: hidden if the click handler hid the controls,
   * shown otherwise. Finally it clears the player's controlsActive.
   */
  final void finishTimer()
  {
    stopTimer();
    if (clickHandler.controlsHidden)
      layoutHelper.setControlBarsVisible(false);
    else
      layoutHelper.setControlBarsVisible(true);
    videoPlayer.controlsActive = false;
  }

  /**
   * Marks the timer active in the helper and starts the delay timer. timerRunning is set to true
   * even when the timer is disabled and no task was scheduled.
   */
  public final synchronized void startOverlays()
  {
    layoutHelper.setTimerActive(true);
    startActiveTimer();
    timerRunning = true;
  }

  // Shrinks the video so that it fits between the two control bars.
  final void resizeVideoView()
  {
    ViewGroup.LayoutParams layoutParams = null;
    if (videoView != null)
      layoutParams = videoView.getLayoutParams();
    else if (surfaceView != null)
      layoutParams = surfaceView.getLayoutParams();
    int newHeight = 0;
    String orientation = deviceInfo.orientation;
    int screenSize;
    if (orientation != null)
    {
      screenSize = 0;
      if (orientation.equals("PORTRAIT"))
        screenSize = deviceInfo.getScreenHeight();
      if (orientation.equals("LANDSCAPE"))
        screenSize = deviceInfo.getScreenWidth();
    }
    else
    {
      screenSize = 0;
    }
    if (screenSize > 0)
    {
      activeControlCount = 2;
      // The new height is the screen dimension along the orientation minus two bars and the status
      // bar: 1280 - 2 × 80 - 50 = 1070. With no orientation it is 0.
      newHeight = screenSize - activeControlCount * overlaySize - bottomOffset;
    }
    if (layoutParams != null)
    {
      // A video wider than it is tall keeps its aspect ratio: 1280 × 720 scaled to height 1070
      // gets width round(1.7778 × 1070) = 1902. A taller video keeps its width.
      if (layoutParams.height < layoutParams.width)
      {
        float ratio = (float)layoutParams.width / layoutParams.height;
        layoutParams.width = Math.round(ratio * newHeight);
      }
      layoutParams.height = newHeight;
      if (videoView != null)
        layoutHelper.resizeVideo(videoView, null, layoutParams);
      else if (surfaceView != null)
        layoutHelper.resizeVideo(null, surfaceView, layoutParams);
    }
  }

  /**
   * Reports the pending timer itself rather than timerRunning, so it turns false as soon as
   * stopTimer clears the timer.
   */
  public final boolean isTimerRunning()
  {
    return activeTimer != null;
  }

  /**
   * Has no effect before buildLayout has run or after reset.
   */
  public final void showRootLayout()
  {
    if (rootLayout != null)
      rootLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Rewinds and plays from the start and flips the play and pause buttons through the Replay path
   * of updateControls. Does nothing when no overlays exist.
   */
  public final void replayVideo()
  {
    updateControls("Replay");
  }

}
