// Stand-in: the device's media codecs (none under Robolectric); renderers that take each track's samples in time without decoding them.
package media;

import android.os.Handler;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

/** One renderer each for video, audio and text; the video one reports its first frame as shown. */
public final class StandInRenderers implements RenderersFactory {

    @Override
    public Renderer[] createRenderers(Handler handler, VideoRendererEventListener video, AudioRendererEventListener audio,
                                      TextOutput text, MetadataOutput metadata) {
        // The metadata output and the audio listener go unused: unlike the renderers of media3's
        // DefaultRenderersFactory, none here reports audio events, subtitles or metadata.
        return new Renderer[] {new SampleRenderer(C.TRACK_TYPE_VIDEO, handler, video),
                new SampleRenderer(C.TRACK_TYPE_AUDIO, handler, null), new SampleRenderer(C.TRACK_TYPE_TEXT, handler, null)};
    }

    static final class SampleRenderer extends BaseRenderer {
        private final Handler handler;
        private final VideoRendererEventListener video;
        private final FormatHolder formatHolder = new FormatHolder();
        private final DecoderInputBuffer buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
        private Object output;
        private boolean pending;
        private boolean ended;
        private boolean firstFrameShown;

        SampleRenderer(int trackType, Handler handler, VideoRendererEventListener video) {
            super(trackType);
            this.handler = handler;
            this.video = video;
        }

        @Override
        public String getName() {
            return "StandIn" + getTrackType();
        }

        @Override
        public int supportsFormat(Format format) {
            boolean handled = MimeTypes.getTrackType(format.sampleMimeType) == getTrackType();
            return RendererCapabilities.create(handled ? C.FORMAT_HANDLED : C.FORMAT_UNSUPPORTED_TYPE);
        }

        @Override
        public void handleMessage(int messageType, Object message) {
            if (messageType == MSG_SET_VIDEO_OUTPUT) output = message;
        }

        @Override
        protected void onPositionReset(long positionUs, boolean joining) {
            pending = false;
            ended = false;
        }

        @Override
        protected void onDisabled() {
            firstFrameShown = false;
        }

        @Override
        public void render(long positionUs, long elapsedRealtimeUs) {
            while (!ended) {
                if (!pending) {
                    buffer.clear();
                    int result = readSource(formatHolder, buffer, 0);
                    if (result == C.RESULT_FORMAT_READ) continue;
                    if (result != C.RESULT_BUFFER_READ) return;
                    if (buffer.isEndOfStream()) {
                        ended = true;
                        return;
                    }
                    pending = true;
                }
                if (buffer.timeUs > positionUs) return;
                pending = false;
                // Only the first frame is reported; media3's video renderer also reports the video
                // size, which in this stub stays unknown to the player.
                if (video != null && !firstFrameShown) {
                    firstFrameShown = true;
                    Object shown = output;
                    handler.post(() -> video.onRenderedFirstFrame(shown, android.os.SystemClock.elapsedRealtime()));
                }
            }
        }

        @Override
        public boolean isReady() {
            return pending || isSourceReady();
        }

        @Override
        public boolean isEnded() {
            return ended;
        }
    }
}
