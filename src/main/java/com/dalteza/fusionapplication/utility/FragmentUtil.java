/*
 * Pushes and pops fragments on an activity's support FragmentManager with paired animations. An
 * AnimationMode chooses the enter and exit AnimationResources, and its reverse mode supplies the
 * pop animations, so going back mirrors going forward. The add paths tag each fragment and name
 * its back-stack entry by its simple class name. The lookup and pop helpers rely on that pairing
 * to find an earlier fragment by class through findFragmentByTag. Transactions are committed
 * allowing state loss and executed at once, so the fragment is attached when the call returns.
 */
package com.dalteza.fusionapplication.utility;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreActivity;

public class FragmentUtil {

    /**
     * Maps each animation role to an anim resource id. NONE is 0, which setCustomAnimations treats
     * as no animation.
     */
    private enum AnimationResource {

        NONE(0),
        SLIDE_LEFT_IN(R.anim.slide_in_right),
        SLIDE_LEFT_OUT(R.anim.slide_out_left),
        SLIDE_RIGHT_IN(R.anim.slide_in_left),
        SLIDE_RIGHT_OUT(R.anim.slide_out_right),
        SLIDE_UP_IN(R.anim.mtp_slide_up_in),
        SLIDE_UP_OUT(R.anim.mtp_slide_up_out),
        SLIDE_DOWN_IN(R.anim.mtp_slide_down_in),
        SLIDE_DOWN_OUT(R.anim.mtp_slide_down_out),
        SCALE_PUSH_IN(R.anim.mtp_scale_push_in),
        SCALE_PUSH_OUT(R.anim.mtp_scale_push_out),
        SCALE_PULL_IN(R.anim.mtp_scale_pull_in),
        SCALE_PULL_OUT(R.anim.mtp_scale_pull_out),
        FADE_IN(R.anim.mtp_fade_in),
        FADE_IN_DELAY(R.anim.mtp_fade_in),
        FADE_OUT(R.anim.mtp_fade_out);

        private int index;

        AnimationResource(int index) {
            this.index = index;
        }

        /**
         * A linear scan in declaration order: an id shared by two constants returns the first
         * declared (FADE_IN before FADE_IN_DELAY), and an unknown id returns NONE.
         */
        public static AnimationResource parseIndex(int index) {

            for (AnimationResource mode : AnimationResource.values()) {

                if (mode.getIndex() == index) {

                    return mode;
                }
            }

            return NONE;
        }

        public int getIndex() {

            return this.index;
        }
    }

    /**
     * The index values 0 to 8 give each mode an int form, and parseIndex maps an int back to a
     * mode, falling back to NONE for unknown values.
     */
    public enum AnimationMode {

        NONE(0),
        SLIDE_LEFT(1),
        SLIDE_RIGHT(2),
        SLIDE_UP(3),
        SLIDE_DOWN(4),
        FADE_SEQUENCE(5),
        FADE_CROSS(6),
        SCALE_PUSH(7),
        SCALE_PULL(8);

        private int index;

        AnimationMode(int index) {
            this.index = index;
        }

        public static AnimationMode parseIndex(int index) {

            for (AnimationMode mode : AnimationMode.values()) {

                if (mode.getIndex() == index) {

                    return mode;
                }
            }

            return NONE;
        }

        public int getIndex() {

            return this.index;
        }
    }


    // returns index of fragment, -1 if not found
    private static <T> int findFragmentIndex(Class<T> fragmentClass, Fragment fragment) {
        FragmentManager fragmentManager = fragment.getFragmentManager();

        if (fragmentManager != null) {
            // The loop starts at index 0, the oldest entry, so the earliest matching entry wins.
            // The last entry, the current fragment, is never tested.
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                // skip the last entry, which is the current fragment
                for (int i = 0; i < count - 1; ++i) {
                    // get the tag name from the backstack entry
                    String tag = fragmentManager.getBackStackEntryAt(i).getName();
                    // get the fragment from the fragmentManager by tag
                    Fragment parentFragment = fragmentManager.findFragmentByTag(tag);

                    // Entry names are looked up as tags, which matches only because the add paths
                    // use the simple class name for both. A null lookup fails isInstance and is
                    // skipped.
                    if (fragmentClass.isInstance(parentFragment)) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * The same scan as findFragmentIndex, but it returns the fragment itself. The unchecked cast
     * holds because isInstance already matched, and null means no earlier entry of that class
     * exists.
     */
    public static <T> T findFragment(Class<T> fragmentClass, Fragment fragment) {
        FragmentManager fragmentManager = fragment.getFragmentManager();

        if (fragmentManager != null) {
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                // skip the last entry, which is the current fragment
                for (int i = 0; i < count - 1; ++i) {
                    // get the tag name from the backstack entry
                    String tag = fragmentManager.getBackStackEntryAt(i).getName();
                    // get the fragment from the fragmentManager by tag
                    Fragment parentFragment = fragmentManager.findFragmentByTag(tag);

                    if (fragmentClass.isInstance(parentFragment)) {
                        return (T) parentFragment;
                    }
                }
            }
        }

        return null;
    }

    private static AnimationResource getEnterAnimation(AnimationMode animationMode) {

        // Only FADE_SEQUENCE and FADE_CROSS differ here, as FADE_IN_DELAY versus FADE_IN, yet both
        // carry the same resource id.
        switch (animationMode) {

            case SLIDE_LEFT: {

                return AnimationResource.SLIDE_LEFT_IN;
            }
            case SLIDE_RIGHT: {

                return AnimationResource.SLIDE_RIGHT_IN;
            }
            case SLIDE_UP: {

                return AnimationResource.SLIDE_UP_IN;
            }
            case SLIDE_DOWN: {

                return AnimationResource.SLIDE_DOWN_IN;
            }
            case FADE_SEQUENCE: {

                return AnimationResource.FADE_IN_DELAY;
            }
            case FADE_CROSS: {

                return AnimationResource.FADE_IN;
            }
            case SCALE_PUSH: {

                return AnimationResource.SCALE_PUSH_IN;
            }
            case SCALE_PULL: {

                return AnimationResource.SCALE_PULL_IN;
            }
            case NONE:
            default: {

                return AnimationResource.NONE;
            }
        }
    }

    private static AnimationResource getExitAnimation(AnimationMode animationMode) {

        // Both fade modes exit with FADE_OUT.
        switch (animationMode) {

            case SLIDE_LEFT: {

                return AnimationResource.SLIDE_LEFT_OUT;
            }
            case SLIDE_RIGHT: {

                return AnimationResource.SLIDE_RIGHT_OUT;
            }
            case SLIDE_UP: {

                return AnimationResource.SLIDE_UP_OUT;
            }
            case SLIDE_DOWN: {

                return AnimationResource.SLIDE_DOWN_OUT;
            }
            case FADE_SEQUENCE:
            case FADE_CROSS: {

                return AnimationResource.FADE_OUT;
            }
            case SCALE_PUSH: {

                return AnimationResource.SCALE_PUSH_OUT;
            }
            case SCALE_PULL: {

                return AnimationResource.SCALE_PULL_OUT;
            }
            case NONE:
            default: {

                return AnimationResource.NONE;
            }
        }
    }

    private static AnimationMode getReverseMode(AnimationMode animationMode) {

        // Pairs each mode with its mirror for the pop animations; the two fades map to themselves
        // and SCALE_PUSH and SCALE_PULL swap. For SLIDE_LEFT the forward animations are
        // slide_in_right and slide_out_left, and the pop uses SLIDE_RIGHT's slide_in_left and
        // slide_out_right.
        switch (animationMode) {

            case SLIDE_LEFT: {

                return AnimationMode.SLIDE_RIGHT;
            }
            case SLIDE_RIGHT: {

                return AnimationMode.SLIDE_LEFT;
            }
            case SLIDE_UP: {

                return AnimationMode.SLIDE_DOWN;
            }
            case SLIDE_DOWN: {

                return AnimationMode.SLIDE_UP;
            }
            case FADE_SEQUENCE: {

                return AnimationMode.FADE_SEQUENCE;
            }
            case FADE_CROSS: {

                return AnimationMode.FADE_CROSS;
            }
            case SCALE_PUSH: {

                return AnimationMode.SCALE_PULL;
            }
            case SCALE_PULL: {

                return AnimationMode.SCALE_PUSH;
            }
            case NONE: {

                return AnimationMode.NONE;
            }
            default: {

                return AnimationMode.NONE;
            }
        }
    }

    public static void replaceFragment(Fragment newFragment, CbreActivity activity, int contentId, AnimationMode animationMode) {
        // Adds on top rather than replacing, so the previous fragment stays in the container
        // beneath the new one. A null activity makes this a no-op, and animationMode must not be
        // null, because a switch on a null enum throws NullPointerException.
        if (activity != null) {

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(getEnterAnimation(animationMode).getIndex(), getExitAnimation(animationMode).getIndex(), getEnterAnimation(getReverseMode(animationMode)).getIndex(), getExitAnimation(getReverseMode(animationMode)).getIndex());
            // The tag and the back-stack entry name are both the simple class name, and
            // findFragmentIndex depends on that pairing.
            fragmentTransaction.add(contentId, newFragment, newFragment.getClass().getSimpleName());
            fragmentTransaction.addToBackStack(newFragment.getClass().getSimpleName());
            // commitAllowingStateLoss does not throw after the activity has saved its state, but
            // the transaction can be lost if the activity is later restored.
            // executePendingTransactions then runs it synchronously.
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    public static <T> boolean popToFragment(Class<T> fragmentClass, Fragment fragment) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            int fragmentIndex = findFragmentIndex(fragmentClass, fragment);

            if (fragmentIndex >= 0) {
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(fragmentIndex);

                // Flags 0 pops only the entries above the target, not the target itself, leaving
                // the earliest fragmentClass entry on top. The method returns true once a match is
                // found, whatever popBackStackImmediate reports.
                fragmentManager.popBackStackImmediate(backStackEntry.getId(), 0);
                return true;
            }
        }

        return false;
    }

    public static void addFragment(Fragment newFragment, CbreActivity activity, int contentId) {
        // Always uses NONE and a back-stack entry; with NONE all four animation ids are 0, so no
        // animation plays.
        addFragmentInternal(newFragment, activity, contentId, AnimationMode.NONE, true);
    }

    private static void addFragmentInternal(Fragment newFragment, CbreActivity activity, int contentId, AnimationMode animationMode, boolean addToBackStack) {
        if (activity != null) {

            // Does nothing when the fragment is already added, so passing the same instance twice
            // causes no error. The replace below removes what the container holds, unlike
            // replaceFragment, which adds.
            if (!newFragment.isAdded()) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(getEnterAnimation(animationMode).getIndex(), getExitAnimation(animationMode).getIndex(), getEnterAnimation(getReverseMode(animationMode)).getIndex(), getExitAnimation(getReverseMode(animationMode)).getIndex());
                fragmentTransaction.replace(contentId, newFragment, newFragment.getClass().getSimpleName());
                // Without a back-stack entry, back navigation cannot undo this, and findFragment
                // and popToFragment will not see it.
                if (addToBackStack) {
                    fragmentTransaction.addToBackStack(newFragment.getClass().getSimpleName());
                }
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
    }

    public static void addFragmentOptionalBackStack(Fragment newFragment, CbreActivity activity, int contentId, boolean useBackStack) {
        addFragmentInternal(newFragment, activity, contentId, AnimationMode.NONE, useBackStack);
    }
}
