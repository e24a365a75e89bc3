// Stand-in: the channels' and videos' media, a short Matroska file made here (one video, two audio and two subtitle tracks).
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A Matroska file of {@link #SECONDS} seconds: a VP8 video track (2 frames a second), MP3 audio in English and
 * German, subtitles in English and French (a line a second), one cluster and one cue point a second. The
 * sample bytes are no real pictures or sound: the players here take the samples without decoding them.
 */
public final class MediaFile {
    public static final int SECONDS = 30;
    private static final String[][] TRACKS = {{"V_VP8", ""}, {"A_MPEG/L3", "eng"}, {"A_MPEG/L3", "deu"},
            {"S_TEXT/UTF8", "eng"}, {"S_TEXT/UTF8", "fra"}};

    public static byte[] make() {
        byte[] header = element(0x1A45DFA3, uint(0x4286, 1), uint(0x42F7, 1), uint(0x42F2, 4), uint(0x42F3, 8),
                element(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII)), uint(0x4287, 4), uint(0x4285, 2));
        byte[] info = element(0x1549A966, uint(0x2AD7B1, 1000000), element(0x4489, ByteBuffer.allocate(8).putDouble(SECONDS * 1000.0).array()));
        ByteArrayOutputStream tracks = new ByteArrayOutputStream();
        for (int i = 0; i < TRACKS.length; i++) {
            String codec = TRACKS[i][0];
            int type = codec.startsWith("V") ? 1 : codec.startsWith("A") ? 2 : 0x11;
            byte[] details = type == 1 ? element(0xE0, uint(0xB0, 64), uint(0xBA, 36))
                    : type == 2 ? element(0xE1, element(0xB5, ByteBuffer.allocate(8).putDouble(44100).array()), uint(0x9F, 2)) : new byte[0];
            tracks.writeBytes(element(0xAE, uint(0xD7, i + 1), uint(0x73C5, i + 1), uint(0x83, type),
                    element(0x86, codec.getBytes(StandardCharsets.US_ASCII)),
                    element(0x22B59C, (TRACKS[i][1].isEmpty() ? "und" : TRACKS[i][1]).getBytes(StandardCharsets.US_ASCII)), details));
        }
        byte[][] clusters = new byte[SECONDS][];
        for (int s = 0; s < SECONDS; s++) {
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            blocks.writeBytes(uint(0xE7, s * 1000L));
            for (int ms = 0; ms < 1000; ms += 250) {
                if (ms % 500 == 0) blocks.writeBytes(element(0xA3, block(1, ms, 0x80, new byte[16])));
                blocks.writeBytes(element(0xA3, block(2, ms, 0x80, new byte[8])));
                blocks.writeBytes(element(0xA3, block(3, ms, 0x80, new byte[8])));
            }
            for (int t = 4; t <= 5; t++) {
                byte[] line = ("Line " + s).getBytes(StandardCharsets.UTF_8);
                blocks.writeBytes(element(0xA0, element(0xA1, block(t, 0, 0, line)), uint(0x9B, 900)));
            }
            clusters[s] = element(0x1F43B675, blocks.toByteArray());
        }
        // Every number is written in eight bytes, so the cues' size does not depend on the positions in them.
        long position = info.length + element(0x1654AE6B, tracks.toByteArray()).length + cues(new long[SECONDS]).length;
        long[] positions = new long[SECONDS];
        for (int s = 0; s < SECONDS; s++) {
            positions[s] = position;
            position += clusters[s].length;
        }
        ByteArrayOutputStream segment = new ByteArrayOutputStream();
        segment.writeBytes(info);
        segment.writeBytes(element(0x1654AE6B, tracks.toByteArray()));
        segment.writeBytes(cues(positions));
        for (byte[] cluster : clusters) segment.writeBytes(cluster);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(header);
        file.writeBytes(element(0x18538067, segment.toByteArray()));
        return file.toByteArray();
    }

    private static byte[] cues(long[] positions) {
        ByteArrayOutputStream points = new ByteArrayOutputStream();
        for (int s = 0; s < positions.length; s++) {
            points.writeBytes(element(0xBB, uint(0xB3, s * 1000L), element(0xB7, uint(0xF7, 1), uint(0xF1, positions[s]))));
        }
        return element(0x1C53BB6B, points.toByteArray());
    }

    private static byte[] block(int track, int time, int flags, byte[] data) {
        return ByteBuffer.allocate(4 + data.length).put((byte) (0x80 | track)).putShort((short) time).put((byte) flags).put(data).array();
    }

    private static byte[] uint(int id, long value) {
        return element(id, ByteBuffer.allocate(8).putLong(value).array());
    }

    /** An element: its id, its size in eight bytes, then the parts. */
    private static byte[] element(int id, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) body.writeBytes(part);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((id >>> shift) != 0) out.write(id >>> shift);
        }
        out.writeBytes(ByteBuffer.allocate(8).putLong(body.size()).put(0, (byte) 1).array());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }
}
