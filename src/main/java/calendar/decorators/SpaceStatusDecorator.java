/*
 * Marks one calendar day according to an integer status. Status 2 or 3 adds a small dot in a
 * resource color, status 0 grays the day's text, and any other status adds nothing. The color is
 * resolved once from app resources through the shared context holder when the decorator is built.
 */
package calendar.decorators;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.ContextWrapper2;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

public class SpaceStatusDecorator implements DayViewDecorator {
    private final int status;
    private final int color;
    private final CalendarDay day;

    public SpaceStatusDecorator(int state, CalendarDay day) {
        this.status = state;
        // Resolved eagerly, so the shared context must already be available when a decorator is
        // constructed.
        this.color = colorForStatus(state);
        this.day = day;
    }

    /**
     * Status 2 maps to the limited color and 3 to the busy color. Any other value yields
     * transparent, which decorate never draws.
     */
    private int colorForStatus(int state){
        switch (state){
            case 2:
                return ContextCompat.getColor(ContextWrapper2.getInstance().getContext(), R.color.spaces_limited);
            case 3:
                return ContextCompat.getColor(ContextWrapper2.getInstance().getContext(), R.color.spaces_busy);
            default:
                return Color.TRANSPARENT;
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matches exactly one day, so a separate decorator is needed for each day that carries a
        // status.
        return this.day.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        //Add indicator if needed: states 2 and 3 get a colored dot, state 0 is grayed out
        switch (status){
            case 2:
            case 3:
                // The dot radius of 2.5dp is converted to pixels for the current display density.
                view.addSpan(new DotSpan(
                        AppUtils.dpToPx(2.5f, ContextWrapper2.getInstance().getContext()), color));
                break;
            case 0:
                view.addSpan(new ForegroundColorSpan(Color.GRAY));
                break;
            default:
                break;
        }
    }

    /**
     * True for exactly the statuses that decorate draws something for, so callers can skip
     * decorators that would add nothing.
     */
    public boolean hasStatusIndicator(){
        return status == 0 ||
                status == 2 ||
                status == 3;
    }
}
