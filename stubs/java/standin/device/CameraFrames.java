/*
 * Stand-in for the phone's camera: hands preview frames (the luminance plane, one byte per pixel, as in
 * the Y plane of a camera preview) to whoever has it open. There is no camera on the JVM; a test shows a
 * frame with show(...).
 */
package standin.device;

public final class CameraFrames {

    public interface Listener {
        void onPreviewFrame(byte[] luminance, int width, int height);
    }

    private static Listener listener;
    private static byte[] frame;
    private static int frameWidth, frameHeight;

    private CameraFrames() {
    }

    public static synchronized void open(Listener l) {
        listener = l;
        if (frame != null) {
            l.onPreviewFrame(frame, frameWidth, frameHeight);
        }
    }

    public static synchronized void close(Listener l) {
        if (listener == l) {
            listener = null;
        }
    }

    /** Puts a frame in front of the lens (null: nothing); an open camera gets it at once. */
    public static synchronized void show(byte[] luminance, int width, int height) {
        frame = luminance;
        frameWidth = width;
        frameHeight = height;
        if (listener != null && frame != null) {
            listener.onPreviewFrame(frame, width, height);
        }
    }
}
