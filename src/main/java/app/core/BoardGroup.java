package app.core;

import e.d.a.v.s.n;
import e.d.a.z.a.k.e_2;
import e.d.a.z.a.l.l;

/**
 * Group that shows a clipped region, optionally over a background. It also acts as a progress bar.
 */
public class BoardGroup extends e.d.a.z.a.e_2 {
    public e_2 mainView;
    public e_2 background;

    public n model;
    public int width;
    public int height;

    public BoardGroup(n model) {
        // Works on a copy of the region, so cropping in setProgress leaves the caller's region
        // unchanged.
        this.model = new n(model);
        // The full width and height are kept so that progress can always be computed from 100%.
        width = this.model.c();
        height = this.model.b();
        mainView = new e_2(this.model);
        mainView.F0(new l(this.model));
        C0(mainView);
        updateSize();
    }

    public final void updateSize() {
        if (background != null) {
            // With a background, the size becomes the bounding box of both children, covering
            // minimum to maximum on each axis.
            int minX = (int) Math.min(background.M(), mainView.M());
            int absX = Math.abs((int) Math.max(background.M() + background.L(), mainView.M() + mainView.L()) - minX);
            int minY = (int) Math.min(background.O(), mainView.O());
            int absY = Math.abs((int) Math.max(background.O() + background.B(), mainView.O() + mainView.B()) - minY);
            r0(absX, absY);
        } else {
            r0(mainView.L(), mainView.B());
        }
    }

    public void setProgress(int per, int direction) {
        // Zero percent hides the view instead of cropping it to an empty size.
        if (per == 0) {
            mainView.v0(false);
            return;
        }
        mainView.v0(true);
        if (direction == 1) {
            // Integer percentage of the full width. For example, 37% of 200 gives 74, and the
            // division rounds down.
            int newWidth = (per * width) / 100;
            model.r(newWidth);
            mainView.w0(model.c());
        } else {
            // Any direction other than 1 crops height instead of width.
            int newHeight = (per * height) / 100;
            model.q(newHeight);
            mainView.f0(model.b());
        }
    }

    public BoardGroup(n background, n model, float x, float y) {
        super();
        new n(background);
        this.model = new n(model);
        this.width = this.model.c();
        this.height = this.model.b();
        this.background = new e_2(background);
        this.mainView = new e_2(model);
        this.mainView.F0(new l(this.model));
        // The main view is offset from the background's origin by (x, y).
        this.mainView.k0(this.background.M() + x, this.background.O() + y);

        C0(this.background);
        C0(mainView);
        updateSize();
    }
}
