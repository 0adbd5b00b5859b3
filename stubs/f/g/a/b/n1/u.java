// Stand-in for the media player library (ExoPlayer 2, not served here): VideoRendererEventListener.
package f.g.a.b.n1;

import android.view.Surface;

import f.g.a.b.c1.d_2;
import f.g.a.b.f0;

public interface u {
    void s(d_2 counters);

    void m(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void r(f0 format);

    void I(int droppedFrames, long elapsedMs);

    void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void A(Surface surface);

    void C(d_2 counters);
}
