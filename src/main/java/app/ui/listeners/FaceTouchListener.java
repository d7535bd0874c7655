package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import cn.qz.eye.maker.ui.activity.MengActivity;

public class FaceTouchListener implements View.OnTouchListener {

    public final MengActivity activity;

    public FaceTouchListener(MengActivity act) {
        activity = act;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only down, up and move are handled; other actions are ignored but still consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("---action down-----");
                // Down sets the origin that move and up subtract from, and the last position, so
                // that a tap without a move moves nothing.
                activity.startX = event.getX();
                activity.startY = event.getY();
                activity.lastX = event.getX();
                activity.lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("---action up-----");
                // Up sends the offset from the last move position, not this event's coordinates;
                // start (100,200) and last (130,180) give (30,-20).
                MengActivity.faceView.setLcationEnd(activity.tabNodes.get(activity.pageIndex).layer, activity.pageIndex, activity.lastX - activity.startX, activity.lastY - activity.startY);
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("---action move-----");
                activity.lastX = event.getX();
                activity.lastY = event.getY();
                MengActivity.faceView.setLcationMove(activity.tabNodes.get(activity.pageIndex).layer, activity.pageIndex, activity.lastX - activity.startX, activity.lastY - activity.startY);
                break;
        }
        // Returning true consumes every event, so move and up keep arriving.
        return true;
    }

}
