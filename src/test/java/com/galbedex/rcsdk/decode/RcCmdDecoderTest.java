/*
 * Feeds RcCmdDecoder byte streams in arbitrary chunks and records what it reports: whole frames
 * through onFrame, and every other byte through onRawData in arrival order. The frame helper
 * builds the header, a code byte, a data-length byte, the data and one closing byte. Tests can
 * then split that frame anywhere, surround it with stray bytes or cut the header short.
 */
package com.galbedex.rcsdk.decode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RcCmdDecoderTest {
    private final RcCmdDecoder decoder = new RcCmdDecoder();
    private final List<byte[]> frames = new ArrayList<>();
    private final ByteArrayOutputStream raw = new ByteArrayOutputStream();

    @Before
    public void listen() {
        decoder.setListener(new RcCmdDecoder.FrameListener() {
            @Override
            public void onFrame(byte[] frame, int len) {
                // The asserts require len + 1 bytes to equal the built frame, so len is one less
                // than the frame's size. The copy keeps the frame intact if the decoder reuses its
                // array.
                frames.add(Arrays.copyOf(frame, len + 1));
            }

            @Override
            public void onRawData(byte[] other, int length) {
                raw.write(other, 0, length);
            }
        });
    }

    private byte[] frame(int code, byte... data) {
        // Writing the code at index 15 assumes a 15-byte header. With three data bytes the frame
        // is 15 + 3 + 3 = 21 bytes, and its last byte is 0x5A whatever the data.
        byte[] frame = Arrays.copyOf(decoder.header, decoder.header.length + 3 + data.length);
        frame[15] = (byte) code;
        frame[16] = (byte) data.length;
        System.arraycopy(data, 0, frame, 17, data.length);
        frame[frame.length - 1] = 0x5A;
        return frame;
    }

    @Test
    public void frameSplitOverCallsIsWholeAndRawBytesAroundItPassThrough() {
        byte[] frame = frame(0x83, (byte) 1, (byte) 2, (byte) 0xC8);
        // The cut at 10 falls inside the header and the cut at 18 inside the data. Nothing is
        // reported until the last piece completes the frame, and "ab" and "cd" still reach
        // onRawData.
        decoder.parse(concat("ab".getBytes(), Arrays.copyOf(frame, 10)));
        assertEquals(0, frames.size());
        decoder.parse(Arrays.copyOfRange(frame, 10, 18));
        decoder.parse(concat(Arrays.copyOfRange(frame, 18, frame.length), "cd".getBytes()));

        assertEquals(1, frames.size());
        assertArrayEquals(frame, frames.get(0));
        assertEquals("abcd", raw.toString());
    }

    @Test
    public void zeroLengthDataTakesTheNextByteAsTheSum() {
        // With length 0 the byte right after the length byte closes the frame, so the "z" after it
        // is raw.
        decoder.parse(concat(frame(0x81), "z".getBytes()));

        assertArrayEquals(frame(0x81), frames.get(0));
        assertEquals("z", raw.toString());
    }

    @Test
    public void brokenHeaderIsPassedThroughInOrder() {
        // Four header bytes followed by a non-matching byte are released as raw data ahead of "x",
        // in the order they came.
        decoder.parse(Arrays.copyOf(decoder.header, 4));
        decoder.parse("x".getBytes());

        assertEquals(0, frames.size());
        assertArrayEquals(concat(Arrays.copyOf(decoder.header, 4), "x".getBytes()), raw.toByteArray());
    }

    @Test
    public void aFrameRightAfterAStrayOrPartialHeaderIsKept() {
        byte[] frame = frame(0x83, (byte) 7);
        // A stray byte or a five-byte header prefix right before a real header must not swallow
        // it. Only the stray bytes become raw, and both frames are reported.
        decoder.parse(concat(new byte[] {0x66}, frame));
        decoder.parse(concat(Arrays.copyOf(decoder.header, 5), frame));

        assertEquals(2, frames.size());
        assertArrayEquals(frame, frames.get(0));
        assertArrayEquals(frame, frames.get(1));
        assertArrayEquals(concat(new byte[] {0x66}, Arrays.copyOf(decoder.header, 5)), raw.toByteArray());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
