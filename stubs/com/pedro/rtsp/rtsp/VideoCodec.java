/*
 * Part of the RTSP-Server stand-in (see com.pedro.rtspserver.RtspServerDisplay): the video codecs.
 */
package com.pedro.rtsp.rtsp;

public enum VideoCodec { H264, H265 }
