/*
 * Plays the activity's click sound whenever the arc menu reports a click, using the sound pool and
 * sound id the activity holds.
 */
package app.ui.listeners;

import cn.qz.eye.maker.ui.activity.MengActivity;
import cn.qz.eye.maker.ui.view.capricorn.ArcMenu;

public class ArcMenuClickListener implements ArcMenu.onArcLayoutClick {


    public final MengActivity activity;

    public ArcMenuClickListener(MengActivity act) {
        activity = act;
    }

    @Override
    public void onClick() {
        // SoundPool.play arguments: full left and right volume, priority 0, loop 0 (play once),
        // normal rate 1.0.
        activity.soundPool.play(activity.clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }
}
