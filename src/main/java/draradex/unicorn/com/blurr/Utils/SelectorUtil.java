/*
 * Builds StateListDrawables that swap images or colours by view state, taking resource ids and
 * loading them through Utils.getDrawable or Utils.getColor. A StateListDrawable uses the first
 * entry whose state spec matches the view's current states, so the order of the addState calls
 * decides which image wins. A negative attribute in a spec means that state must be absent, and an
 * empty spec matches every state.
 */
package draradex.unicorn.com.blurr.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtil {

    /**
     * The pressed image shows while pressed and stateNotNeeded shows otherwise; the empty
     * catch-all spec has to come last or it would hide the pressed entry.
     */
    public static StateListDrawable setImageButtonState(Context ctx, int stateNotNeeded, int state_pressed) {
        StateListDrawable states = new StateListDrawable();
        Resources res = ctx.getResources();
        states.addState(new int[]{android.R.attr.state_pressed}, Utils.getDrawable(ctx, state_pressed, res));
        states.addState(new int[]{}, Utils.getDrawable(ctx, stateNotNeeded, res));
        return states;
    }

    /**
     * Pressed is checked first, so a selected button still shows the pressed image while it is
     * touched. Otherwise, being selected or not picks between state_Active and stateNotNeeded.
     */
    public static StateListDrawable setImageButtonStateWithActiveState(Context ctx, int stateNotNeeded, int state_pressed, int state_Active) {
        StateListDrawable states = new StateListDrawable();
        Resources res = ctx.getResources();
        states.addState(new int[]{android.R.attr.state_pressed}, Utils.getDrawable(ctx, state_pressed, res));
        states.addState(new int[]{android.R.attr.state_selected}, Utils.getDrawable(ctx, state_Active, res));
        states.addState(new int[]{-android.R.attr.state_selected}, Utils.getDrawable(ctx, stateNotNeeded, res));
        return states;
    }

    /**
     * Picks only by selection: state_Active when selected, stateNotNeeded when not. Pressing does
     * not change the image.
     */
    public static StateListDrawable setImageButtonStateActiveState(Context ctx, int stateNotNeeded, int state_Active) {
        StateListDrawable states = new StateListDrawable();
        Resources res = ctx.getResources();
        states.addState(new int[]{android.R.attr.state_selected}, Utils.getDrawable(ctx, state_Active, res));
        states.addState(new int[]{-android.R.attr.state_selected}, Utils.getDrawable(ctx, stateNotNeeded, res));
        return states;
    }

    /**
     * The first argument is the image shown while pressed. Otherwise the checked state picks
     * between state_checked and state_unchecked.
     */
    public static StateListDrawable setImageButtonStateWithDisabledState(Context ctx, int stateNotNeeded, int state_checked, int state_unchecked) {
        StateListDrawable states = new StateListDrawable();
        Resources res = ctx.getResources();
        states.addState(new int[]{android.R.attr.state_pressed}, Utils.getDrawable(ctx, stateNotNeeded, res));
        states.addState(new int[]{android.R.attr.state_checked}, Utils.getDrawable(ctx, state_checked, res));
        states.addState(new int[]{-android.R.attr.state_checked}, Utils.getDrawable(ctx, state_unchecked, res));
        return states;
    }

    /**
     * Overload with four ints; it tells itself apart from the three-int version by arity alone.
     * The image priority is pressed, then focused, then stateNormal for everything else.
     */
    public static StateListDrawable setImageButtonState(Context ctx, int stateNormal, int state_pressed, int state_focussed) {
        StateListDrawable states = new StateListDrawable();
        Resources res = ctx.getResources();
        states.addState(new int[]{android.R.attr.state_pressed}, Utils.getDrawable(ctx, state_pressed, res));
        states.addState(new int[]{android.R.attr.state_focused}, Utils.getDrawable(ctx, state_focussed, res));
        states.addState(new int[]{}, Utils.getDrawable(ctx, stateNormal, res));
        return states;
    }

    /**
     * Pressed and focused show plain ColorDrawables from colour ids, while selected shows a
     * drawable from stateActivate. stateNormal is read once as a colour id and once as a drawable
     * id, so the same resource id serves both lookups.
     */
    public static StateListDrawable setColorState(Context ctx, int stateNormal, int state_pressed, int state_focussed, int stateActivate) {
        StateListDrawable states = new StateListDrawable();
        Resources res = ctx.getResources();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Utils.getColor(ctx, state_pressed)));
        states.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Utils.getColor(ctx, state_focussed)));
        states.addState(new int[]{android.R.attr.state_selected}, Utils.getDrawable(ctx, stateActivate, res));
        states.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(Utils.getColor(ctx, stateNormal)));
        states.addState(new int[]{}, Utils.getDrawable(ctx, stateNormal, res));
        return states;
    }
}
