/*
 * Turns touches on the keyboard into key presses and releases in WaterfallActivity_SMALL. For each
 * pointer it looks up the key under that pointer, black keys first and white keys second, so where
 * a black key overlaps a white one the black key wins. A press swaps the key's drawable, plays its
 * note through playNote only if the key was not already pressed, marks the key pressed and records
 * it in activity.noteViews under the pointer index. A move onto a different key restores the key
 * that pointer held, and lifting a pointer restores the key under it. Every press or restore sets
 * WaterfallActivity_SMALL.isRunning.
 */
package com.prirara.guitar.pianofuns;

import android.view.MotionEvent;
import android.view.View;

public final class WaterfallTouchListener implements View.OnTouchListener {

    private WaterfallActivity_SMALL activity;

    public WaterfallTouchListener(WaterfallActivity_SMALL activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        

        // The loop visits every pointer, but the switch reads the event's single masked action.
        // DOWN and MOVE are handled for each pointer, while POINTER_DOWN and the up cases act only
        // on the pointer at getActionIndex().
        for (int i = 0; i < event.getPointerCount(); i++) {

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                {
                    // noteViews is keyed by the pointer index i, not by the pointer id.
                    OverlayView iv = activity.findBlackKeyAt(event.getX(i), event.getY(i));
                    if (iv == null) {
                        iv = activity.findWhiteKeyAt(event.getX(i), event.getY(i));
                        if (iv != null) {
                            WaterfallActivity_SMALL.isRunning = true;
                            // A held white key shows keyDrawableW; a black key gets keyDrawableY.
                            WaterfallActivity_SMALL.setBackgroundCompat(iv, MyiApplication.keyDrawableW);
                            // The isPressed check stops a key that is already held from replaying
                            // its note.
                            if (!iv.isPressed()) {
                                WaterfallActivity_SMALL.playNote(activity, iv.getId(), 1.0F);
                            }
                            iv.setPressed(true);
                            activity.noteViews.put(i, iv);
                        }
                    } else {
                        WaterfallActivity_SMALL.isRunning = true;
                        WaterfallActivity_SMALL.setBackgroundCompat(iv, MyiApplication.keyDrawableY);

                        if (!iv.isPressed()) {
                            WaterfallActivity_SMALL.playNote(activity, iv.getId(), 1.0F);
                        }
                        iv.setPressed(true);
                        activity.noteViews.put(i, iv);
                    }
                }
                break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Only the pointer that went down in this event presses a key.
                    if (i == event.getActionIndex()) {
                        OverlayView iv = activity.findBlackKeyAt(event.getX(i), event.getY(i));
                        if (iv == null) {
                            iv = activity.findWhiteKeyAt(event.getX(i), event.getY(i));
                            if (iv != null) {
                                WaterfallActivity_SMALL.isRunning = true;

                                WaterfallActivity_SMALL.setBackgroundCompat(iv, MyiApplication.keyDrawableW);
                                if (!iv.isPressed()) {
                                    WaterfallActivity_SMALL.playNote(activity,iv.getId(), 1.0F);
                                }
                                iv.setPressed(true);
                                activity.noteViews.put(i, iv);
                            }
                        } else {
                            WaterfallActivity_SMALL.isRunning = true;
                            WaterfallActivity_SMALL.setBackgroundCompat(iv, MyiApplication.keyDrawableY);
                            if (!iv.isPressed()) {
                                WaterfallActivity_SMALL.playNote(activity,iv.getId(), 1.0F);
                            }
                            iv.setPressed(true);
                            activity.noteViews.put(i, iv);
                        }
                    }
                    break;
              case MotionEvent.ACTION_MOVE: {
                  OverlayView iv = activity.findBlackKeyAt(event.getX(i), event.getY(i));
                  if (iv == null) {
                      iv = activity.findWhiteKeyAt(event.getX(i), event.getY(i));
                      // id_invalid ends up true only when a white key is under the pointer and
                      // noteViews already holds a key. Otherwise the move does nothing, which also
                      // keeps a null iv from reaching getId().
                      boolean id_invalid = true;
                      if (iv != null && activity.noteViews.size() > 0) {
                          id_invalid &= true;
                      } else {
                          id_invalid &= false;
                      }
                      if (id_invalid) {
                          WaterfallActivity_SMALL.isRunning = true;

                          // If this pointer held a different key, that key is released with a
                          // drawable chosen by its state. State 1 gets keyDrawableV, the drawable
                          // a white key gets on up. State 2 gets keyDrawableX, the one a black key
                          // gets on up. Any other state leaves the key drawn and pressed.
                          if (activity.noteViews.get(i) != null) {
                              if (activity.noteViews.get(i).getId() != iv.getId()) {
                                  if (activity.noteViews.get(i).state == 1) {
                                      WaterfallActivity_SMALL.setBackgroundCompat(activity.noteViews.get(i),MyiApplication.keyDrawableV);
                                      activity.noteViews.get(i).setPressed(false);
                                  } else if (activity.noteViews.get(i).state == 2) {
                                      WaterfallActivity_SMALL.setBackgroundCompat(activity.noteViews.get(i),MyiApplication.keyDrawableX);
                                      activity.noteViews.get(i).setPressed(false);
                                  }

                              }
                          }

                          WaterfallActivity_SMALL.setBackgroundCompat(iv, MyiApplication.keyDrawableW);
                          if (!iv.isPressed()) {
                              WaterfallActivity_SMALL.playNote(activity,iv.getId(), 1.0F);
                          }
                          iv.setPressed(true);
                          activity.noteViews.put(i, iv);

                      }
                  } else {
                      // Unlike the white-key path, a black key is pressed on move even when
                      // noteViews is empty; only restoring the previous key needs a recorded
                      // entry.
                      if ((activity.noteViews.size() > 0) && (activity.noteViews.get(i) != null) && (activity.noteViews.get(i).getId() != iv.getId())) {
                          if (activity.noteViews.get(i).state == 1) {
                              WaterfallActivity_SMALL.setBackgroundCompat(activity.noteViews.get(i), MyiApplication.keyDrawableV);
                              activity.noteViews.get(i).setPressed(false);
                          }

                          else if (activity.noteViews.get(i).state == 2) {
                              WaterfallActivity_SMALL.setBackgroundCompat(activity.noteViews.get(i), MyiApplication.keyDrawableX);
                              activity.noteViews.get(i).setPressed(false);
                          }
                      }
                      WaterfallActivity_SMALL.isRunning = true;
                      
                      WaterfallActivity_SMALL.setBackgroundCompat(iv, MyiApplication.keyDrawableY);
                      if (!iv.isPressed()) {
                          WaterfallActivity_SMALL.playNote(activity,iv.getId(), 1.0F);
                      }
                      iv.setPressed(true);
                      activity.noteViews.put(i, iv);

                  }
                }
                break;
                case MotionEvent.ACTION_UP:
                case  MotionEvent.ACTION_POINTER_UP:
                {
                    // Only the lifted pointer is handled; for ACTION_UP the action index is 0, the
                    // single remaining pointer.
                    if (i != event.getActionIndex()) {
                        break;
                    }
                    OverlayView iv = activity.findBlackKeyAt(event.getX(i), event.getY(i));
                    if (iv == null) {
                        iv = activity.findWhiteKeyAt(event.getX(i), event.getY(i));
                        if (iv != null) {
                            WaterfallActivity_SMALL.isRunning = true;

                            WaterfallActivity_SMALL.setBackgroundCompat(iv, MyiApplication.keyDrawableV);
                            iv.setPressed(false);
                        } else if (activity.noteViews.get(i) != null) {
                            OverlayView rv = activity.noteViews.get(i);
                            WaterfallActivity_SMALL.isRunning = true;
                            WaterfallActivity_SMALL.setBackgroundCompat(rv, rv.state == 2 ? MyiApplication.keyDrawableX : MyiApplication.keyDrawableV);
                            rv.setPressed(false);
                        }
                    } else {
                        WaterfallActivity_SMALL.isRunning = true;

                        WaterfallActivity_SMALL.setBackgroundCompat(iv, MyiApplication.keyDrawableX);
                        iv.setPressed(false);
                    }
                }
                break;
            }
        }

        // Returning true consumes the event, so this view keeps receiving the rest of the gesture,
        // its moves and ups.
        return true;
    }

}
