/*
 * Splits an incoming byte stream into RC command frames and hands every other byte back as raw
 * data. parse pushes each byte through a ParseState machine kept in fields, so a frame may be
 * split across several parse calls, and calls must follow stream order. Matched bytes build up in
 * frameBuffer: 15 fixed header bytes, one function code byte, one unsigned length byte, that many
 * data bytes and a closing checksum byte. Each finished frame goes to FrameListener.onFrame. Bytes
 * that don't belong to a frame, including header prefixes dropped on a mismatch, are collected per
 * call and passed to onRawData when the call ends.
 */
package com.galbedex.rcsdk.decode;

import android.util.Log;

/**
 * 控制信令（遥控指令）解析器（RC信令格式）：
 * * 	1. 帧头   15个字节
 * * 	2. 功能码（表示不同功能） 不同命令字节，就是命令码，长度1字节。
 * * 	3. 数据段长度  8 bit，最大255字节
 * *    4. 数据段   长度由数据段长度指定
 * * 	5. sum校验字
 */
public class RcCmdDecoder {
    /**
     * Tag for the Log.e lines written when a header match breaks off at the third header byte or
     * later.
     */
    public static final String TAG = "RCCmdDecoder2";

    /**
     * 协议头，15个字节
     */
    public final byte[] header =
            {0x66, 0x65, 0x6E, 0x67, 0x79, 0x69, 0x6E, 0x67, 0x64, 0x69, 0x61, 0x6E, 0x7A, 0x69, 0x3A};

    /**
     * May be null; parse still advances the state machine but then reports neither frames nor raw
     * data, so the listener has to be set before bytes arrive.
     */
    public FrameListener listener;                  // 回调接口
    /**
     * Survives between parse calls and starts at IDLE; GOT_HEADER_n means n header bytes have
     * matched and header[n] is expected next.
     */
    public ParseState state = ParseState.RCCMD_PARSE_STATE_IDLE;  // 信令帧接收状态机
    /**
     * The largest possible frame is 15 + 1 + 1 + 255 + 1 = 273 bytes, so 1024 always holds it. The
     * same array goes to onFrame and is overwritten by the next frame, so a listener that keeps a
     * frame must copy it first.
     */
    public final byte[] frameBuffer = new byte[1024]; // 信令帧缓冲区,数据段存缓冲区
    /**
     * While a header is being matched this equals the number of matched header bytes, which is
     * exactly how many bytes the mismatch branches move into other.
     */
    private int index = 0;      // 信令帧缓冲区写入位置
    /**
     * Read as unsigned from the length byte, so it ranges from 0 to 255.
     */
    private int data_len = 0;   // 数据段长度
    /**
     * Reset each time a length byte is read and counted up once per data byte against data_len.
     */
    private int dataCount = 0;  // 已接收的数据段字节数

    /**
     * 信令帧解析函数，逐字节解析
     *
     * @param data 接收到的数据
     */
    public void parse(byte[] data) {
        // Each byte of this call lands in other at most once, and at most 14 header bytes carried
        // over from earlier calls can be flushed into it, so data.length + header.length always
        // leaves room. Example: an earlier call ended with 14 header bytes matched and this 5-byte
        // call breaks at once, giving at most 14 + 5 = 19 of 20 slots.
        byte[] other = new byte[data.length + header.length];
        int otherIndex = 0;
        // Bytes are compared as signed values with the header entries; every header value is below
        // 0x80, so no sign handling is needed.
        for (byte b : data) {
            switch (state) {
                // Only header[0] can start a frame; any other byte seen while idle is raw data.
                case RCCMD_PARSE_STATE_IDLE:
                    if (b == header[0]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                    } else {
                        other[otherIndex++] = b;
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_1:
                    if (b == header[1]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_2;
                    } else {
                        // On a mismatch, the header bytes matched so far go to other in arrival
                        // order. The breaking byte starts a new match when it is header[0], so a
                        // frame right after a stray or partial header is kept; otherwise it goes
                        // to other too.
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                // GOT_HEADER_2 through GOT_HEADER_14 repeat the GOT_HEADER_1 recovery for
                // header[2]..header[14], adding only two log lines, so a change to the recovery
                // rule has to be made in each case.
                case RCCMD_PARSE_STATE_GOT_HEADER_2:
                    if (b == header[2]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_3;
                    } else {
                        // Bytes matched in earlier parse calls are flushed here too, so raw output
                        // from one call can begin with bytes from the previous chunk.
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        // Logs the state at the point of the break, because state is only reset
                        // further down; the next line logs the breaking byte as a signed decimal
                        // and the whole chunk decoded with the platform default charset.
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_3:
                    if (b == header[3]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_4;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_4:
                    if (b == header[4]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_5;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_5:
                    if (b == header[5]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_6;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_6:
                    if (b == header[6]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_7;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_7:
                    if (b == header[7]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_8;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_8:
                    if (b == header[8]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_9;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_9:
                    if (b == header[9]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_10;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_10:
                    if (b == header[10]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_11;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_11:
                    if (b == header[11]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_12;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_12:
                    if (b == header[12]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_13;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_13:
                    if (b == header[13]) {
                        frameBuffer[index++] = b;
                        state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_14;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                case RCCMD_PARSE_STATE_GOT_HEADER_14:
                    if (b == header[14]) {
                        frameBuffer[index++] = b;
                        // After header[14] matches, index is 15, so the function code lands at
                        // frameBuffer[15].
                        state = ParseState.RCCMD_PARSE_STATE_GOT_FUN;
                    } else {
                        System.arraycopy(frameBuffer, 0, other, otherIndex, index);
                        otherIndex += index;
                        Log.e(TAG, "打断：" + state);
                        Log.e(TAG, "打断：" + b + "," + (new String(data)));
                        index = 0;
                        if (b == header[0]) {
                            frameBuffer[index++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_GOT_HEADER_1;
                        } else {
                            other[otherIndex++] = b;
                            state = ParseState.RCCMD_PARSE_STATE_IDLE;
                        }
                    }
                    break;
                // Any value is accepted as the function code; it is stored without checks.
                case RCCMD_PARSE_STATE_GOT_FUN:
                    frameBuffer[index++] = b;
                    state = ParseState.RCCMD_PARSE_STATE_GOT_LEN;
                    break;
                // The length byte itself is part of the frame, stored at frameBuffer[16].
                case RCCMD_PARSE_STATE_GOT_LEN:
                    frameBuffer[index++] = b;
                    // Masking keeps large values positive: byte 0xC8, which is -56 as a Java byte,
                    // gives 200.
                    data_len = b & 0xFF;
                    // A zero length has to skip GOT_DATA, because there dataCount would reach 1 on
                    // the first byte, never equal 0, and the state would keep taking bytes.
                    if (data_len > 0) {
                        state = ParseState.RCCMD_PARSE_STATE_GOT_DATA;
                    } else {
                        state = ParseState.RCCMD_PARSE_STATE_GOT_SUM;
                    }
                    // Resetting here, not when the frame ends, makes sure each frame counts its
                    // payload from zero.
                    dataCount = 0;
                    break;
                // The pre-increment counts the current byte before comparing; with data_len 3, the
                // third data byte moves the state to GOT_SUM.
                case RCCMD_PARSE_STATE_GOT_DATA:
                    frameBuffer[index++] = b;
                    if (++dataCount == data_len) {
                        state = ParseState.RCCMD_PARSE_STATE_GOT_SUM;
                    }
                    break;
                // The checksum is written at frameBuffer[index] without advancing index, so the
                // length passed to onFrame leaves it out. Example with data_len 3: header 0–14,
                // code 15, length 16, data 17–19, checksum at 20, len 20, so the listener finds
                // the checksum at frame[len].
                case RCCMD_PARSE_STATE_GOT_SUM:
                    frameBuffer[index] = b;
                    // onFrame runs synchronously inside the loop, before any later byte of the
                    // same chunk can overwrite frameBuffer.
                    if (listener != null)
                        listener.onFrame(frameBuffer, index);
                    // Going back to IDLE with index 0 lets the very next byte start a new header;
                    // data_len and dataCount are left alone until the next length byte.
                    state = ParseState.RCCMD_PARSE_STATE_IDLE;
                    index = 0;
                    break;
                default:
                    break;
            }
        }
        // Called once per parse call whenever a listener is set, even with otherIndex 0, as for
        // empty input or a chunk taken up entirely by frames. It runs after all of the chunk's
        // frames, so listeners can't tell where raw bytes sat relative to frames. Bytes of an
        // unfinished frame stay in frameBuffer and are not reported.
        if (listener != null) {
            listener.onRawData(other, otherIndex);
        }
    }

    /**
     * 获取信令帧监听器
     *
     * @return 当前的监听器
     */
    public FrameListener getListener() {
        // Returns the listener field as is, possibly null.
        return listener;
    }

    /**
     * 设置信令帧监听器
     *
     * @param listener 监听器
     */
    public void setListener(FrameListener listener) {
        // Takes effect for the next byte parsed; passing null stops all callbacks without
        // resetting the parse state.
        this.listener = listener;
    }

    /**
     * The constants follow the frame layout in order, and parse has a case for each one, so its
     * default branch only matters for a value it doesn't list.
     */
    public enum ParseState {
        RCCMD_PARSE_STATE_IDLE,
        RCCMD_PARSE_STATE_GOT_HEADER_1,
        RCCMD_PARSE_STATE_GOT_HEADER_2,
        RCCMD_PARSE_STATE_GOT_HEADER_3,
        RCCMD_PARSE_STATE_GOT_HEADER_4,
        RCCMD_PARSE_STATE_GOT_HEADER_5,
        RCCMD_PARSE_STATE_GOT_HEADER_6,
        RCCMD_PARSE_STATE_GOT_HEADER_7,
        RCCMD_PARSE_STATE_GOT_HEADER_8,
        RCCMD_PARSE_STATE_GOT_HEADER_9,
        RCCMD_PARSE_STATE_GOT_HEADER_10,
        RCCMD_PARSE_STATE_GOT_HEADER_11,
        RCCMD_PARSE_STATE_GOT_HEADER_12,
        RCCMD_PARSE_STATE_GOT_HEADER_13,
        RCCMD_PARSE_STATE_GOT_HEADER_14,
        RCCMD_PARSE_STATE_GOT_FUN,
        RCCMD_PARSE_STATE_GOT_LEN,
        RCCMD_PARSE_STATE_GOT_DATA,
        RCCMD_PARSE_STATE_GOT_SUM,
    }

    /**
     * Both callbacks run on the thread that calls parse and inside that call: onFrame once per
     * completed frame, and onRawData once at the end of each call.
     */
    public interface FrameListener {
        /**
         * 每解析出一帧调用此函数
         *
         * @param frame 一帧数据
         * @param len   此帧不含校验字节的长度
         */
        void onFrame(byte[] frame, int len);

        /**
         * 传入的数据解析后多余的，直接返回
         *
         * @param other  多余的数据
         * @param length 多余数据的长度
         */
        void onRawData(byte[] other, int length);
    }
}
