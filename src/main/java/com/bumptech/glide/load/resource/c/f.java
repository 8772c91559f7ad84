/*
 * Drives frame-by-frame playback: each step advances the decoder, starts a disk-cache-free image
 * request for the current frame into a target, and that target posts itself to a Handler timed for
 * when the frame is due. On that message the new frame becomes current, the callback gets its
 * index, the previous target is released, and the next load begins, so at most one load is in
 * flight. Flags track running (d), loading (e) and cleared (h).
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

class f {
    private final b a_3;
    private final com.bumptech.glide.b.a b;
    private final Handler c;
    /**
     * Set by c() so a frame that finishes loading after a clear is released instead of shown;
     * reset by a().
     */
    private boolean h;
    private boolean d = false;
    private boolean e = false;
    private e_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> f_3;
    private a g;

    /**
     * Request key built from a random UUID, so each frame request gets a key equal to no earlier
     * one.
     */
    static class d implements b_2 {

        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID uuid) {
            this.a = uuid;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof d) {
                d other = (d) o;
                return other.a.equals(a);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return a.hashCode();
        }

        @Override
        public void a(MessageDigest messageDigest) throws UnsupportedEncodingException {
            throw new UnsupportedOperationException("Not implemented");
        }
    }

    public interface b {
        void b(int index);
    }

    f(b callback, com.bumptech.glide.b.a gifDecoder, Handler handler,
                e_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> requestBuilder) {
        // Without a supplied handler, messages go to the main looper and are handled by c.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new c());
        }

        this.a_3 = callback;
        this.b = gifDecoder;
        this.c = handler;
        this.f_3 = requestBuilder;
    }

    public f(Context context, b callback, com.bumptech.glide.b.a gifDecoder, int width, int height) {
        this(callback, gifDecoder, null,
                a(context, gifDecoder, width, height, g_2.a(context).a()));
    }

    public void a(com.bumptech.glide.load.f<Bitmap> transformation) {
        // Rejects null, then replaces the builder with f_3.b(transformation), which every later
        // frame request is built from.
        if (transformation == null)
            throw new NullPointerException("Transformation must not be null");
        f_3 = f_3.b(transformation);
    }

    public void a() {
        // Repeat calls while running do nothing; starting clears h so frames are shown again.
        if (!d) {
            d = true;
            h = false;
            e();
        }
    }

    /**
     * Only stops scheduling: a load already in flight is still shown when it arrives, but e() then
     * starts no further load.
     */
    public void b() {
        d = false;
    }

    /**
     * Stops, releases the current frame's target through g_2.a and marks the loader cleared, so
     * any late frame is released too.
     */
    public void c() {
        b();

        if (g != null) {
            g_2.a(g);
            g = null;
        }

        h = true;
    }

    /**
     * Null before the first frame is shown and after c().
     */
    public Bitmap d() {
        return g != null ?
                g.a() : null;
    }

    private void e() {
        // Prevents a second concurrent load and any load while stopped.
        if (!d || e) {
            return;
        }
        e = true;
        // Due time is taken before b.a() is called, then b.d() gives the index for the new target;
        // with uptime 1000 ms and b.b() of 100 the frame is due at 1100.
        long targetTime = SystemClock.uptimeMillis() + b.b();
        b.a();
        a next = new a(c, b.d(), targetTime);

        f_3
                .b(new d())
                .a(next);
    }

    /**
     * Runs for message 1, once the frame is due.
     */
    void a(a target) {
        if (h) {
            c.obtainMessage(2, target).sendToTarget();
        } else {
            a previous = g;
            g = target;
            // The callback hears the new index before the old target is released, and e is cleared
            // before e() so the next load can start.
            a_3.b(target.b);
            if (previous != null) {
                c.obtainMessage(2, previous).sendToTarget();
            }
            e = false;
            e();
        }
    }

    /**
     * Builds the per-frame request: loader g, gifDecoder passed in, Bitmap output, the unit then h
     * transformations, b(true), disk cache off, and the requested size.
     */
    private static e_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> a(Context context, com.bumptech.glide.b.a gifDecoder,
                                                                                                           int width, int height, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        h bitmapTransformation = new h(bitmapPool);
        g frameLoader = new g();
        a_2 unitTransformation = com.bumptech.glide.load.resource.a_2.b();
        return g_2
                .b(context)
                .a(frameLoader, com.bumptech.glide.b.a.class)
                .a(gifDecoder)
                .a(Bitmap.class)
                .b(unitTransformation)
                .b(bitmapTransformation)
                .b(true)
                .b(DiskCacheStrategy.NONE)
                .b(width, height);
    }

    /**
     * Receives one frame: b is its index and c the uptime at which it is due.
     */
    static class a extends com.bumptech.glide.request.b.g<Bitmap> {
        private final Handler a;
        private final int b;
        private final long c;
        private Bitmap d;

        public a(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return d;
        }

        @Override
        public void a(Bitmap resource, com.bumptech.glide.request.a.c<? super Bitmap> glideAnimation) {
            this.d = resource;
            // Rather than showing the frame now, posts message 1 for time c; if c has already
            // passed, the message is handled as soon as the handler gets to it.
            Message msg = a.obtainMessage(1, this);
            a.sendMessageAtTime(msg, c);
        }
    }

    private class c implements Handler.Callback {
        // 1: a loaded frame is due to be shown, 2: a frame target is no longer needed
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                a target = (a) msg.obj;
                f.this.a(target);
                return true;
            } else if (msg.what == 2) {
                a target = (a) msg.obj;
                g_2.a(target);
            }
            return false;
        }
    }
}
