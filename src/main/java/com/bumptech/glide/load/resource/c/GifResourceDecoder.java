/*
 * Decodes a whole InputStream into an animated-image result: it reads all bytes into memory,
 * parses a header with a pooled parser, decodes a first frame with a pooled decoder, and wraps the
 * header, bytes and first frame in a drawable. The parser and decoder are borrowed from two
 * synchronized queue pools and returned in a finally block, so they are reset and reused across
 * decodes. Decoders made with the public constructor share one static pair of pools.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.resource.d_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public class GifResourceDecoder implements com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> {
    /**
     * Shared by every instance built through the public constructor; the package constructor lets
     * other pools be passed in.
     */
    private static final b a = new b();
    private static final a b = new a();

    private final Context c;
    private final b d;
    private final a f;
    private final com.bumptech.glide.load.engine.bitmap_recycle.c e;
    private final com.bumptech.glide.load.resource.c.a g;

    public GifResourceDecoder(Context context, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        this(context, bitmapPool, a, b);
    }

    GifResourceDecoder(Context context, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool, b parserPool, a decoderPool) {
        // Keeps the application context rather than the one passed in, so no shorter-lived context
        // is retained through the drawable.
        this.c = context.getApplicationContext();
        this.e = bitmapPool;
        this.f = decoderPool;
        // Passed to each drawable and used as the provider when the decoder pool has to build a
        // new decoder.
        this.g = new com.bumptech.glide.load.resource.c.a(bitmapPool);
        this.d = parserPool;
    }

    @Override
    public d a(InputStream source, int width, int height) {
        byte[] bytes = a(source);
        com.bumptech.glide.b.d parser = d.a(bytes);
        com.bumptech.glide.b.a decoder = f.a(g);
        try {
            return a(bytes, width, height, parser, decoder);
        } finally {
            d.a(parser);

            f.a(decoder);
        }
    }

    private d a(byte[] data, int width, int height,
                                      com.bumptech.glide.b.d parser, com.bumptech.glide.b.a decoder) {
        d result = null;
        com.bumptech.glide.b.c header = parser.b();
        // A result is built only when header.a() is positive and header.b() is zero; otherwise, or
        // when no first frame comes back, null is returned.
        if (header.a() > 0 && header.b() == 0) {
            Bitmap firstFrame = a(decoder, header, data);
            if (firstFrame != null) {
                d_2<Bitmap> firstFrameTransformation = d_2.b();
                com.bumptech.glide.load.resource.c.b gifDrawable = new com.bumptech.glide.load.resource.c.b(this.c, g, e, firstFrameTransformation, width, height, header, data, firstFrame);
                result = new d(gifDrawable);
            }
        }
        return result;
    }

    /**
     * Loads the header and bytes into the decoder and calls a() before f() is asked for the
     * bitmap.
     */
    private Bitmap a(com.bumptech.glide.b.a decoder, com.bumptech.glide.b.c header, byte[] data) {
        decoder.a(header, data);
        decoder.a();
        return decoder.f();
    }

    @Override
    public String a() {
        return "";
    }

    static class b {
        private final Queue<com.bumptech.glide.b.d> a = com.bumptech.glide.g.h.a(0);

        /**
         * Reuses a queued parser when there is one, else makes a new one; either way it is primed
         * with data, and what a(data) returns is handed out.
         */
        public synchronized com.bumptech.glide.b.d a(byte[] data) {
            com.bumptech.glide.b.d parser = a.poll();
            if (parser == null) {
                parser = new com.bumptech.glide.b.d();
            }

            return parser.a(data);
        }

        /**
         * Each parser is reset with a() before it goes back in the queue.
         */
        public synchronized void a(com.bumptech.glide.b.d parser) {
            parser.a();
            a.offer(parser);
        }
    }

    private static byte[] a(InputStream is) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);

        try {
            byte[] data = new byte[16384];
            int nRead;
            // Copies in 16 KB chunks until read returns -1; the stream is not closed here.
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();
        } catch (IOException e) {
            Log.w("GifResourceDecoder", "Error reading data from stream", e);
        }

        return buffer.toByteArray();
    }

    static class a {
        private final Queue<com.bumptech.glide.b.a> a = com.bumptech.glide.g.h.a(0);

        /**
         * provider is used only when the queue is empty; a reused decoder keeps the provider it
         * was built with.
         */
        public synchronized com.bumptech.glide.b.a a(com.bumptech.glide.b.a.a_2 provider) {
            com.bumptech.glide.b.a decoder = a.poll();
            if (decoder == null) {
                decoder = new com.bumptech.glide.b.a(provider);
            }

            return decoder;
        }

        public synchronized void a(com.bumptech.glide.b.a decoder) {
            // g() is called on each decoder before it is queued for reuse.
            decoder.g();
            a.offer(decoder);
        }
    }
}
