/*
 * Buffered input stream that reports to its listener, after each read, how many bytes it handed to
 * the caller, so the listener can keep a running total.
 */
package com.brabezo.ctp.network;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that tells its listener how many bytes each read returned.
 */
public class ListenableInputStream extends BufferedInputStream {

    private final ReadListener listener;

    public ListenableInputStream(InputStream in, ReadListener listener, int bufferSize) {
        super(in, bufferSize);
        this.listener = listener;
    }

    @Override
    public synchronized int read() throws IOException {
        int b = super.read();
        // A value of -1 marks end of stream and is not counted.
        if (b != -1) listener.readPerformed(1);
        return b;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        // Counts bytes delivered to the caller, not bytes pulled into the buffer; a result of 0,
        // or -1 at end of stream, is not reported.
        if (read > 0) listener.readPerformed(read);
        return read;
    }

    public interface ReadListener {
        void readPerformed(long bytesRead);
    }
}
