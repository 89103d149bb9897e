/*
 * Places a barrier on one side of the first q0 widgets in p0 and expresses it through the s.e_2
 * system. When u0 is unset, e() first calls K0(), which checks whether every counted widget is
 * already resolved on the barrier's axis. If so, K0() computes the position from their anchors and
 * sets u0, and e() then makes only two system.d calls. Otherwise e() adds a row and a weighted
 * link for each counted widget, then links the barrier to Q's anchors; e() clears u0 after the
 * shortcut.
 */
package app.layout;

import java.util.HashMap;

public final class Barrier extends m_2 {
    // side of the barrier: 0 left, 1 right, 2 top, 3 bottom
    private int r0 = 0;
    // when false, only widgets whose f() holds are taken into account
    private boolean s0 = true;
    // offset added to the computed barrier position
    private int t0 = 0;
    // set by K0() when the position could be taken directly from the widgets
    boolean u0 = false;

    /**
     * Copies r0, s0 and t0 after the base copy, but not u0. src must be a Barrier, or the cast
     * throws.
     */
    @Override
    public final void k(g_2 src, HashMap map) {
        super.k(src, map);
        Barrier barrier = (Barrier) src;
        this.r0 = barrier.r0;
        this.s0 = barrier.s0;
        this.t0 = barrier.t0;
    }

    public final int M0() {
        return this.r0;
    }

    /**
     * Maps the side to an axis: 0 for left or right, 1 for top or bottom, and -1 for any other r0.
     */
    public final int O0() {
        if (this.r0 != 0 && this.r0 != 1) {
            return (this.r0 == 2 || this.r0 == 3) ? 1 : -1;
        } else {
            return 0;
        }
    }

    public final boolean L0() {
        return this.s0;
    }

    public final void Q0(boolean allowed) {
        this.s0 = allowed;
    }

    public final void R0(int barrierType) {
        this.r0 = barrierType;
    }

    public final int N0() {
        return this.t0;
    }

    public final void S0(int margin) {
        this.t0 = margin;
    }

    /**
     * Both W() and X() report u0, so the barrier counts as resolved on either axis from a
     * successful K0() until e() clears the flag.
     */
    @Override
    public final boolean W() {
        return u0;
    }

    @Override
    public final boolean X() {
        return u0;
    }

    /**
     * Calls q0 with axis 0 for left or right barriers and 1 for top or bottom. With any other r0,
     * no child is touched.
     */
    protected final void P0() {
        for (int i = 0; i < q0; ++i) {
            g_2 widget = p0[i];
            if (r0 != 0 && r0 != 1) {
                if (r0 == 2 || r0 == 3) widget.q0(1, true);
            } else {
                widget.q0(0, true);
            }
        }
    }

    @Override
    public final void e(s.e_2 system, boolean optimize) {
        // Orders M so that index r0 picks the matching side: 0 is E, 1 is G, 2 is F and 3 is H.
        // The M[r0] lookup below relies on this order.
        M[0] = E;
        M[2] = F;
        M[1] = G;
        M[3] = H;
        for (e_2 anchor : M) {
            anchor.i = system.l(anchor);
        }
        // A side outside 0..3 stops here, after the anchors have received variables.
        if (this.r0 < 0 || this.r0 >= 4) return;
        e_2 targetAnchor = M[this.r0];
        if (!u0) K0();
        if (u0) {
            // Clearing u0 makes the next e() call run K0() again instead of reusing an old result.
            u0 = false;

            if (r0 == 0 || r0 == 1) {
                // Only the two anchors on the barrier's axis go to system.d, with V or W, and no
                // per-widget rows are added.
                system.d(E.i, V);
                system.d(G.i, V);
            } else if (r0 == 2 || r0 == 3) {
                system.d(F.i, W);
                system.d(H.i, W);
            }

            return;
        }
        // Looks for a counted widget that is MATCH_CONSTRAINT on the barrier's axis with both of
        // its opposite anchors connected. The first such widget ends the scan.
        boolean hasMatchConstraintWidgets = false;
        for (int i = 0; i < q0; i++) {
            g_2 widget = p0[i];

            if (!s0 && !widget.f()) {
                continue;
            }

            if ((r0 == 0 || r0 == 1)
                    && widget.P[0] == f_2.MATCH_CONSTRAINT
                    && widget.E.f != null && widget.G.f != null) {
                hasMatchConstraintWidgets = true;
                break;
            }

            if ((r0 == 2 || r0 == 3)
                    && widget.P[1] == f_2.MATCH_CONSTRAINT
                    && widget.F.f != null && widget.H.f != null) {
                hasMatchConstraintWidgets = true;
                break;
            }
        }

        boolean hasHorizontal = E.i() || G.i();
        boolean hasVertical = F.i() || H.i();

        // The strength is raised from 4 to 5 only when no such widget exists and one of the
        // barrier's own anchors on its axis reports i(). For example, r0 = 1 with G.i() true and
        // no match-constraint child gives 5.
        boolean mustConnectBarrier = false;
        if (!hasMatchConstraintWidgets) {
            if ((r0 == 0 && hasHorizontal)
                    || (r0 == 2 && hasVertical)
                    || (r0 == 1 && hasHorizontal)
                    || (r0 == 3 && hasVertical)) {
                mustConnectBarrier = true;
            }
        }

        int strength = 4;
        if (mustConnectBarrier) {
            strength = 5;
        }

        for (int i = 0; i < q0; i++) {
            g_2 widget = p0[i];

            if (!s0 && !widget.f()) {
                continue;
            }

            // Each counted child's anchor on side r0 gets a variable. The margin is that anchor's
            // g only when it connects to this barrier, and 0 otherwise.
            s.k_2 variable = system.l(widget.M[r0]);
            widget.M[r0].i = variable;
            int margin = 0;
            if (widget.M[r0].f != null
                    && widget.M[r0].f.d == this) {
                margin = widget.M[r0].g;
            }
            // Left and top use row.d with t0 - margin, while right and bottom use row.c with t0 +
            // margin. For example, t0 = 8 and margin 3 give 5 on the first branch and 11 on the
            // second.
            if (r0 == 0 || r0 == 2) {
                s.k_2 barrier = targetAnchor.i;
                int max = this.t0 - margin;
                s.c_2 row = system.m();
                s.k_2 extra = system.n();
                extra.d = 0;
                row.d(barrier, variable, extra, max);
                system.c(row);
            } else {
                s.k_2 barrier = targetAnchor.i;
                int max = this.t0 + margin;
                s.c_2 row = system.m();
                s.k_2 extra = system.n();
                extra.d = 0;
                row.c(barrier, variable, extra, max);
                system.c(row);
            }
            // This link uses t0 + margin on every side, with the strength chosen above.
            system.e(targetAnchor.i, variable, this.t0 + margin, strength);
        }
        // Links the barrier's two anchors on its axis at strength 8, and E or F to Q's two anchors
        // on that axis at strengths 4 and 0. The order of the anchors depends on the side.
        if (r0 == 0) {
            system.e(G.i, E.i, 0, 8);
            system.e(E.i, Q.G.i, 0, 4);
            system.e(E.i, Q.E.i, 0, 0);

        } else if (r0 == 1) {
            system.e(E.i, G.i, 0, 8);
            system.e(E.i, Q.E.i, 0, 4);
            system.e(E.i, Q.G.i, 0, 0);

        } else if (r0 == 2) {
            system.e(H.i, F.i, 0, 8);
            system.e(F.i, Q.H.i, 0, 4);
            system.e(F.i, Q.F.i, 0, 0);

        } else if (r0 == 3) {
            system.e(F.i, H.i, 0, 8);
            system.e(F.i, Q.F.i, 0, 4);
            system.e(F.i, Q.H.i, 0, 0);
        }
    }

    /**
     * Any counted widget not resolved on the barrier's axis (W() horizontally, X() vertically)
     * makes K0() return false without changing any state.
     */
    public final boolean K0() {
        boolean allResolved = true;
        for (int i = 0; i < q0; i++) {
            g_2 widget = p0[i];
            if (s0 || widget.f()) {
                if ((r0 == 0 || r0 == 1)
                        && !widget.W()) {
                    allResolved = false;
                } else if ((r0 == 2 || r0 == 3)
                        && !widget.X()) {
                    allResolved = false;
                }
            }
        }
        // Takes the minimum anchor value for left or top and the maximum for right or bottom,
        // seeded by the first counted widget. For example, left edges 40, 25 and 60 with t0 = 5
        // give 30. If s0 filtering skips every child, the value is just t0.
        if (allResolved && q0 > 0) {
            int barrierValue = 0;
            boolean updateValue = false;
            for (int i = 0; i < q0; i++) {
                g_2 widget = p0[i];
                if (!s0 && !widget.f()) {
                    continue;
                }
                if (updateValue == false) {
                    if (r0 == 0) {
                        e_2 widgetAnchor = widget.n(d_2.LEFT);
                        barrierValue = widgetAnchor.e();
                    } else if (r0 == 1) {
                        e_2 widgetAnchor = widget.n(d_2.RIGHT);
                        barrierValue = widgetAnchor.e();
                    } else if (r0 == 2) {
                        e_2 widgetAnchor = widget.n(d_2.TOP);
                        barrierValue = widgetAnchor.e();
                    } else if (r0 == 3) {
                        e_2 widgetAnchor = widget.n(d_2.BOTTOM);
                        barrierValue = widgetAnchor.e();

                    }
                    updateValue = true;
                }
                if (r0 == 0) {
                    e_2 widgetAnchor = widget.n(d_2.LEFT);
                    barrierValue = Math.min(barrierValue, widgetAnchor.e());
                } else if (r0 == 1) {
                    e_2 widgetAnchor = widget.n(d_2.RIGHT);
                    barrierValue = Math.max(barrierValue, widgetAnchor.e());
                } else if (r0 == 2) {
                    e_2 widgetAnchor = widget.n(d_2.TOP);
                    barrierValue = Math.min(barrierValue, widgetAnchor.e());
                } else if (r0 == 3) {
                    e_2 widgetAnchor = widget.n(d_2.BOTTOM);
                    barrierValue = Math.max(barrierValue, widgetAnchor.e());

                }
            }
            barrierValue += this.t0;
            if (r0 == 0 || r0 == 1) {
                h0(barrierValue, barrierValue);
            } else {
                k0(barrierValue, barrierValue);
            }
            // From here W(), X() and the next e() call treat the barrier as resolved.
            u0 = true;
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Lists this barrier's s() followed by s() of each of its first q0 children, separated by
        // commas.
        String result = "[Barrier] " + s() + " {";
        for (int i = 0; i < q0; i++) {
            g_2 widget = p0[i];
            if (i > 0) {
                result += ", ";
            }
            result += widget.s();
        }
        result += "}";
        return result;
    }

    /**
     * K0() and e() check f() when s0 is false, so a Barrier among the children is always counted.
     */
    @Override
    public final boolean f() {
        return true;
    }
}
