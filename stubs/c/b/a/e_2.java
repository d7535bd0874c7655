// Stand-in for Glide 3's request builder under the decompiled name c.b.a.e_2: the fields and calls that
// BaseApplication uses (model, model set, transformation set, transcode class, centre-crop, fit-centre, into),
// handing the request on to the real Glide 4.
package c.b.a;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class e_2 {
    public final g manager;
    /** The model (e.g. a file path). */
    public Object h_3;
    /** Whether the model was set. */
    public boolean j_2;
    /** Whether a transformation was chosen, so the view's scale type no longer picks one. */
    public boolean u;
    /** The class the picture is shown as. */
    public Class d = c.b.a.q.k.e.b_2.class;
    public RequestOptions options = new RequestOptions();

    public e_2(g manager) {
        this.manager = manager;
    }

    /** Centre-crop. */
    public e_2 a() {
        options = options.centerCrop();
        return this;
    }

    /** Fit-centre. */
    public e_2 b() {
        options = options.fitCenter();
        return this;
    }

    /** Loads the model into the target. */
    public <T extends c.b.a.u.g.e_2> T d(T target) {
        c.b.a.w.h.a();
        if (target == null) {
            throw new IllegalArgumentException("You must pass in a non null Target");
        }
        if (!j_2) {
            throw new IllegalArgumentException("You must first set a model (try #load())");
        }
        target.load(Glide.with(manager.context), h_3, options);
        return target;
    }
}
