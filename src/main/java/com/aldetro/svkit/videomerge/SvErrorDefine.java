/*
 * Integer status codes for the video merge kit: zero means success, and each failure case in
 * creating, decoding, muxing, audio handling or output has its own value.
 */
package com.aldetro.svkit.videomerge;

import androidx.annotation.Keep;

@Keep
public class SvErrorDefine {
    /**
     * Zero is the only success value. The failure codes run contiguously from 1000 to 1014, one
     * per case.
     */
    public  final static int SUCCESS = 0;

    public final static int CREATE_VIDEO_ERROR = 1000;

    public final static int ERROR_CREATE_MUXER = 1001;

    public final static int ERROR_FILE_NO_EXIT  = 1002;

    public final static int ERROR_CREATE_DECODER = 1003;

    public final static int ERROR_CREATE_DECODER_CONFIG = 1004;

    public final static int ERROR_DECODER_INIT_GL = 1005;

    public final static int ERROR_READ_MEDIA_FILE = 1006;

    public final static int ERROR_DECODER_ERROR = 1007;

    public final static int ERROR_STOP_MUXER = 1008;

    public final static int ERROR_MUXER_AV = 1009;

    public final static int ERROR_MERGE_AUDIO = 1010;

    public final static int ERROR_AUDIO_ENCODE_TO_ACC = 1011;

    public final static int ERROR_AUDIO_MIX = 1012;

    public final static int ERROR_OUTPUT_FILE_ERROR = 1013;

    public final static int ERROR_AUDIO_DECODE_ERROR_PCM_NOT_EXIT = 1014;

}
