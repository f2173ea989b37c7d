/*
 * Holds streaming settings and state and turns events into JSON stat records, which report sends
 * to a LogClient. A lazily created singleton holds the settings in public fields that callers set.
 * fillParams copies those settings into a record after computeCodecNames derives readable codec,
 * performance and scene labels. The event methods build records only while state equals 2. Each
 * stamps the record with getServerTime, except the stream-failure record, whose date is 0.
 */
package app.media;

import android.content.Context;

import com.ksy.statlibrary.interval.IntervalResultListener;
import com.ksy.statlibrary.log.LogClient;
import com.ksyun.media.streamer.util.StringWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamStatsReporter {

  /**
   * report stops after the LogClient put unless a callback of this type is set.
   */
  public interface Callback2 {
  }

  public final boolean enabled;

  /**
   * getInstance creates the instance under the class lock. Because the field is volatile, threads
   * that skip the lock still see a fully built object.
   */
  public static volatile StreamStatsReporter instance;

  public static StreamStatsReporter getInstance() {
    if (null == instance) {
      synchronized (StreamStatsReporter.class) {
        if (null == instance) {
          instance = new StreamStatsReporter();
        }
      }
    }
    return instance;
  }

  // callback
  public Callback2 callback;

  public Context context;

  public int reportMode;

  public String url;
  public String streamId;
  public String sessionId;

  public long timeOffset;

  // general info
  public String resolution;
  public float framerate;
  public boolean autoAdjust;

  // video_encode_type
  public int encodeMode;
  public int videoCodecId;
  public int audioProfile;
  public String videoEncodeType;
  public String audioEncodeType;

  // video_encode_perf
  public String videoEncodePerf;

  // live_scene
  public int sceneType;
  public String liveScene;
  // base info
  public int audioChannels;
  public boolean isLandscape;
  public int maxVideoBitrate;
  public int minVideoBitrate;
  public int videoBitrate;
  public int sampleAudioRate;
  public int audioBitrate;
  public int performanceLevel;
  public float iframeInterval;
  /**
   * The event methods build records only when this equals 2. It is volatile, so a change made on
   * another thread is seen.
   */
  public volatile int state;
  public StringBuffer logBuffer;

  public DispatchHandler deviceInfo;

  public boolean debug;
  /**
   * reportStreamFail sets this before it checks state, so a failure is recorded even when no
   * record is sent.
   */
  public boolean errorOccurred;

  public StreamStatsReporter() {
    StringWrapper.OooO00o();

    this.state = 0;
    this.logBuffer = new StringBuffer();

    // Look up the application context through ActivityThread by reflection
    if (ContextHolder.context == null) {
      // The reflective lookup runs under ContextHolder's lock with a second null check, so it runs
      // at most once. If it fails, the stack trace is printed and context stays null.
      synchronized (ContextHolder.class) {
        if (ContextHolder.context == null) {
          try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread", (Class[]) null)
                .invoke(activityThreadClass, (Object[]) null);
            ContextHolder.context = (Context) activityThread.getClass()
                .getMethod("getApplication", (Class[]) null).invoke(activityThread, (Object[]) null);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    context = ContextHolder.context;

    this.enabled = true;
    this.debug = false;
    this.autoAdjust = true;
    this.resolution = "0x0";
    this.videoEncodeType = "UNKNOWN";
    this.audioEncodeType = "UNKNOWN";
    this.videoEncodePerf = "UNKNOWN";
    this.liveScene = "UNKNOWN";

    this.errorOccurred = false;

    new IntervalResultListener() {
      @Override public void onGetIntervalSuccess(int errorCode, int timeOffset) {
      }

      @Override public void onGetIntervalFailure(int errorCode, String errMsg) {
      }
    };
    LogClient.getInstance();

    // deviceInfo is always null in a newly built object, so a DispatchHandler is always created
    // here, with arguments 13 and 0 and the context as its target.
    if (null == deviceInfo || (Context) deviceInfo.target == null) {
      DispatchHandler handler = new DispatchHandler(13, (byte) 0);
      handler.target = context;
      this.deviceInfo = handler;
    }
  }

  /**
   * Adds TimeSync's offset to the local clock and treats Long.MAX_VALUE as no offset. For example,
   * an offset of 250 and a local time of 1000 give 1250.
   */
  public static long getServerTime() {
    TimeSync sync = TimeSync.getInstance();

    long offset = sync.getTimeOffset();
    if (offset == Long.MAX_VALUE) {
      offset = 0;
    }

    return offset + System.currentTimeMillis();
  }

  /**
   * Every non-null record goes to LogClient first, and any exception there is printed and
   * swallowed. The rest runs only when the reporter is enabled and a callback is set; it copies
   * the record's text into logBuffer.
   */
  public void report(JSONObject jsonObject) {
    try {
      if (null != jsonObject) {
        LogClient.getInstance().put(jsonObject.toString(), "", false);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (!enabled || callback == null) {
      return;
    }
    if (null == jsonObject) {
      return;
    }
    // A null or empty buffer is replaced and any other buffer is cleared, so the buffer holds only
    // the latest record.
    if (null == logBuffer || logBuffer.length() <= 0) {
      logBuffer = new StringBuffer();
    } else {
      logBuffer.delete(0, logBuffer.length());
    }

    logBuffer.append(jsonObject.toString());

    new StringBuilder(logBuffer);
  }

  /**
   * Returns the same object with the settings added, and returns null unchanged. A JSONException
   * stops adding keys, but the partly filled object is still returned.
   */
  public JSONObject fillParams(final JSONObject jsonObj) {
    if (null == jsonObj) {
      return jsonObj;
    }
    try {
      jsonObj.put("audio_channels", audioChannels);
      jsonObj.put("auto_adjust_bitrate", autoAdjust);
      jsonObj.put("is_landspace", isLandscape);
      jsonObj.put("is_front_mirror", false);

      jsonObj.put("iframe_interval", iframeInterval);
      jsonObj.put("max_video_bitrate", maxVideoBitrate);
      jsonObj.put("min_video_bitrate", minVideoBitrate);
      jsonObj.put("video_bitrate", videoBitrate);
      jsonObj.put("sample_audio_rate", sampleAudioRate);
      jsonObj.put("audio_bitrate", audioBitrate);
      jsonObj.put("resolution", resolution);
      jsonObj.put("framerate", framerate);

      // The labels are derived from encodeMode, videoCodecId, audioProfile, performanceLevel and
      // sceneType, so they are refreshed before they are written.
      computeCodecNames();

      jsonObj.put("video_encode_type", videoEncodeType);
      jsonObj.put("audio_encode_type", audioEncodeType);

      jsonObj.put("video_encode_perf", videoEncodePerf);

      jsonObj.put("live_scence", liveScene);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObj;
  }

  /**
   * Modes 1 and 3 give soft labels, mode 2 gives hard labels, and other modes leave the codec
   * labels unchanged. An unknown codec id keeps the 264 label, and an unknown audio profile keeps
   * the previous audio label. For example, mode 2 with codec 2 and profile 4 gives hard265 and
   * at_aac_he.
   */
  public void computeCodecNames() {
    switch (encodeMode) {
      case 1:
      case 3:
        videoEncodeType = "soft264";
        if (videoCodecId == 2) {
          videoEncodeType = "soft265";
        } else if (videoCodecId == 1) {
          videoEncodeType = "soft264";
        }

        if (audioProfile == 1) {
          audioEncodeType = "soft_aac_lc";
        } else if (audioProfile == 4) {
          audioEncodeType = "soft_aac_he";
        } else if (audioProfile == 28) {
          audioEncodeType = "soft_aac_hev2";
        }
        break;

      case 2:
        videoEncodeType = "hard264";
        if (videoCodecId == 2) {
          videoEncodeType = "hard265";
        } else if (videoCodecId == 1) {
          videoEncodeType = "hard264";
        }

        if (audioProfile == 1) {
          audioEncodeType = "at_aac_lc";
        } else if (audioProfile == 4) {
          audioEncodeType = "at_aac_he";
        } else if (audioProfile == 28) {
          audioEncodeType = "at_aac_hev2";
        }
        break;

      default:
        break;
    }

    // In mode 2 both labels are reset to UNKNOWN. In other modes, an unmatched level or scene type
    // keeps the previous label.
    if (encodeMode == 2) {
      videoEncodePerf = "UNKNOWN";
    } else if (performanceLevel == 1) {
      videoEncodePerf = "HighPerformance";
    } else if (performanceLevel == 2) {
      videoEncodePerf = "Balance";
    } else if (performanceLevel == 3) {
      videoEncodePerf = "LowPower";
    } else if (performanceLevel == 0) {
      videoEncodePerf = "Default";
    }

    if (encodeMode == 2) {
      liveScene = "UNKNOWN";
    } else if (sceneType == 0) {
      liveScene = "Default";
    } else if (sceneType == 1) {
      liveScene = "Showself";
    } else if (sceneType == 2) {
      liveScene = "Game";
    }
  }

  /**
   * Builds a function_point record with the action, the network type and the server time. A JSON
   * error drops the record.
   */
  public void reportFunctionPoint(String action) {
    if (state != 2) {
      return;
    }
    long ts = getServerTime();
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("type", 100);
      jsonObj.put("body_type", "function_point");
      jsonObj.put("function_type", action);
      jsonObj.put("net_type", NetworkUtils.getNetType(context));
      jsonObj.put("date", ts);
    } catch (JSONException e) {
      e.printStackTrace();
      jsonObj = null;
    }

    if (null != jsonObj) {
      report(jsonObj);
    }
  }

  /**
   * Maps code to the reported fail_code by module. Module 1 keeps -2003 and turns any other code
   * into -2005. Module 3 turns -1002 into -1008 and any other code into -1011. Module 5 maps only
   * its listed codes and passes other codes through. Any unknown module passes the code through
   * unchanged.
   */
  public void reportStreamFail(int code, int moudule) {
    errorOccurred = true;
    if (state != 2) {
      return;
    }
    int errorCode = code;

    switch (moudule) {
      case 1:
        if (code == -2003) {
          errorCode = -2003;
        } else {
          errorCode = -2005;
        }
        break;

      case 2:
        if (code == -2006) {
          errorCode = -2006;
        } else if (code == -2002) {
          errorCode = -2002;
        } else {
          errorCode = -2001;
        }
        break;

      case 3:
        if (code == -1002) {
          errorCode = -1008;
        } else {
          errorCode = -1011;
        }
        break;

      case 4:
        if (code == -1002) {
          errorCode = -1004;
        } else {
          errorCode = -1003;
        }
        break;

      case 5:
        switch (code) {
          case -3020:
            errorCode = -1007;
            break;

          case -2004:
            errorCode = -2004;
            break;

          case -3012:
            errorCode = -1010;
            break;

          case -3011:
            errorCode = -1006;
            break;

          case -3010:
            errorCode = -1009;
            break;

          default:
            break;
        }
        break;

      default:
        break;
    }

    Singleton.getInstance();
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("_id", sessionId);
      jsonObj.put("type", 100);
      jsonObj.put("body_type", "startStreaming");
      jsonObj.put("action_id", streamId);
      jsonObj.put("streamId", streamId);
      jsonObj.put("url", url);
      jsonObj.put("streaming_stat", "fail");
      jsonObj.put("fail_code", errorCode);
      jsonObj.put("net_type", NetworkUtils.getNetType(context));
      jsonObj.put("net_des", NetworkUtils.getNetDescription(context));
      jsonObj.put("serverIp", "unknown");
      // Unlike the other event records, this one carries date 0 rather than getServerTime.
      jsonObj.put("date", 0L);
    } catch (JSONException e) {
      e.printStackTrace();
      jsonObj = null;
    }
    // fillParams returns null unchanged, so a JSON failure above reaches report as null, and
    // report then skips it.
    jsonObj = fillParams(jsonObj);
    if (debug) {
      jsonObj.toString();
    }

    report(jsonObj);
  }

  /**
   * Joins the types with underscores and skips null entries after the first. For example, ("skin",
   * null, "white") gives skin_white. With no types, beautify_type is left out.
   */
  public void reportBeautify(String... types) {
    if (state != 2) {
      return;
    }
    long ts = getServerTime();
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("type", 100);
      jsonObj.put("body_type", "beautify");
      if (types.length > 0) {
        StringBuilder builder = new StringBuilder(types[0]);
        for (int i = 1; i < types.length; i++) {
          if (types[i] != null) {
            builder.append("_");
            builder.append(types[i]);
          }
        }
        jsonObj.put("beautify_type", builder.toString());
      }
      jsonObj.put("net_type", NetworkUtils.getNetType(context));
      jsonObj.put("date", ts);
    } catch (JSONException e) {
      e.printStackTrace();
      jsonObj = null;
    }
    if (null != jsonObj) {
      report(jsonObj);
    }
  }

  /**
   * Joins the types as reportBeautify does, but net_type and audio_filter_type are added only when
   * at least one type is given.
   */
  public void reportAudioFilter(String... types) {
    if (state != 2) {
      return;
    }
    long ts = getServerTime();
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("type", 100);
      jsonObj.put("body_type", "audio_filter");
      if (types.length > 0) {
        StringBuilder builder = new StringBuilder(types[0]);
        for (int i = 1; i < types.length; i++) {
          if (types[i] != null) {
            builder.append("_");
            builder.append(types[i]);
          }
        }
        jsonObj.put("net_type", NetworkUtils.getNetType(context));
        jsonObj.put("audio_filter_type", builder.toString());
      }
      jsonObj.put("date", ts);
    } catch (JSONException e) {
      e.printStackTrace();
      jsonObj = null;
    }
    if (null != jsonObj) {
      report(jsonObj);
    }
  }
}
