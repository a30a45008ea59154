/*
 * Base for one image load in Picasso. It keeps the Picasso instance, the request, the memory and
 * network policies, the error drawable, the key and the tag. The target is held only through a
 * weak reference registered on picasso.i, so the target can be collected while the load is
 * pending. Subclasses supply both a methods; b sets l, which f reports, and g reports k.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

 abstract class a_2<T> {
    /**
     * Wrapping the target in a_3 lets code polling the queue map a collected reference back to its
     * owning a_2 through field a.
     */
    static class a_3<M> extends WeakReference<M> {
        final a_2 a;

        public a_3(a_2 action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.a = action;
        }
    }

    final Picasso a;
    final t b;
    final WeakReference<T> c;
    final int e;
    final int f;
    final boolean d;
    final int g;
    final Drawable h;
    final String i;
    final Object j;

    boolean k;
    boolean l;

    a_2(Picasso picasso, T target, t request, int memoryPolicy, int networkPolicy,
           int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.a = picasso;
        this.b = request;
        this.c = target == null ? null
                : new a_3<>(this, target, picasso.i);
        this.e = memoryPolicy;
        this.f = networkPolicy;
        this.d = noFade;
        this.g = errorResId;
        this.h = errorDrawable;
        this.i = key;
        // When no tag is given, the object itself is the tag, so l never returns null.
        this.j = (tag != null ? tag : this);
    }

    abstract void a(Bitmap result, Picasso.LoadedFrom from);

    abstract void a();

    void b() {
        l = true;
    }

    t c() {
        return b;
    }

    T d() {
        // Returns null both when no target was given and after the target has been collected.
        return c == null ? null : c.get();
    }

    String e() {
        return i;
    }

    boolean f() {
        return l;
    }

    boolean g(){
        return k;
    }

    int h() {
        return e;
    }

    int i() {
        return f;
    }

    Picasso j() {
        return a;
    }

    Picasso.Priority k() {
        return b.r;
    }

    Object l() {
        return j;
    }
}
