// Stand-in for the video/audio encoder: no MediaCodec; a recording writes a small MP4 header file
// and keeps the recording and pause state the camera screen reads.
package com.lorrivex.camera.main.recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoRecorder {
    /** An MP4 "ftyp" box: the start of an .mp4 file. */
    private static final byte[] FTYP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    public boolean isRecording;
    public final Encoder videoEncoder = new Encoder();
    public final Encoder audioEncoder = new Encoder();
    File file;

    public static class Encoder {
        public boolean paused;

        public void pause() {
            paused = true;
        }

        public void resume() {
            paused = false;
        }
    }

    public void startRecording(File file) {
        this.file = file;
        videoEncoder.paused = false;
        audioEncoder.paused = false;
        isRecording = true;
    }

    /** Ends the recording and returns the written file's path, or null if nothing was written. */
    public String stopRecording() {
        if (!isRecording) {
            return null;
        }
        isRecording = false;
        try {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(FTYP);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public void release() {
        file = null;
    }
}
