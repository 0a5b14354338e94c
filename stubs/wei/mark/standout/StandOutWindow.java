/*
 * Stand-in for the floating-window library wei.mark.standout, which no package registry serves.
 * It is written from this app's own calls and holds only the members that the app uses: a
 * service that puts its windows over other apps through the WindowManager, with a title bar
 * (drop-down menu, title, toggle, hide and close), moving, resizing, hiding and closing.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StandOutWindow extends Service {

	static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	static final String ACTION_CLOSE = "wei.mark.standout.CLOSE";

	/** The window that was last put on top of the others. */
	static Window front;

	final Map<Integer, Window> windows = new HashMap<Integer, Window>();
	final Handler handler = new Handler();
	WindowManager windowManager;
	NotificationManager notificationManager;

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getShowIntent(context, cls, id));
	}

	public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
	}

	public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra("id", id);
	}

	protected abstract String getAppName();

	protected abstract int getAppIcon();

	protected abstract void createAndAttachView(int id, FrameLayout frame);

	protected abstract LayoutParams getParams(int id, Window window);

	protected abstract int getFlags(int id);

	protected abstract boolean onShow(int id, Window window);

	protected abstract boolean onHide(int id, Window window);

	protected abstract boolean onClose(int id, Window window);

	protected abstract void onResize(int id, Window window, View view, MotionEvent event);

	protected abstract String getPersistentNotificationTitle(int id);

	protected abstract String getPersistentNotificationMessage(int id);

	protected abstract Intent getPersistentNotificationIntent(int id);

	protected abstract int getHiddenIcon();

	protected abstract String getHiddenNotificationTitle(int id);

	protected abstract String getHiddenNotificationMessage(int id);

	protected abstract Intent getHiddenNotificationIntent(int id);

	protected Animation getShowAnimation(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
	}

	protected abstract Animation getHideAnimation(int id);

	protected abstract List<DropDownListItem> getDropDownItems(int id);

	public final Window getWindow(int id) {
		return windows.get(id);
	}

	public final boolean isExistingId(int id) {
		return windows.containsKey(id);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the show and close actions are acted on, and a null intent or any other action does
		// nothing, while the StandOut library also handles its own hide, restore, close-all and
		// send-data actions here.
		if (intent != null) {
			int id = intent.getIntExtra("id", 0);
			if (ACTION_SHOW.equals(intent.getAction())) {
				show(id);
			} else if (ACTION_CLOSE.equals(intent.getAction())) {
				close(id);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		for (Window window : windows.values()) {
			detach(window);
			notificationManager.cancel(getClass().getName(), window.id);
		}
		windows.clear();
		super.onDestroy();
	}

	/** Puts window id on the screen: a hidden one comes back as it was, else a new one is made. */
	void show(int id) {
		Window window = windows.get(id);
		if (window == null) {
			window = new Window(id);
			if (onShow(id, window)) {
				return;
			}
			window.setLayoutParams(getParams(id, window));
		}
		handler.removeCallbacksAndMessages(window);
		notificationManager.cancel(getClass().getName(), id);
		if (window.shown) {
			return;
		}
		Animation animation = getShowAnimation(id);
		windows.put(id, window);
		windowManager.addView(window, window.getLayoutParams());
		window.shown = true;
		front = window;
		if (animation != null) {
			window.getChildAt(0).startAnimation(animation);
		}
		startForeground(getClass().getName().hashCode(), notification(getAppIcon(),
				getPersistentNotificationTitle(id), getPersistentNotificationMessage(id),
				getPersistentNotificationIntent(id)));
	}

	void hide(int id) {
		final Window window = windows.get(id);
		// An unknown id, or a window without FLAG_WINDOW_HIDE_ENABLE, just returns in this stub,
		// unlike the StandOut library, which throws IllegalArgumentException for an unknown id and
		// closes a window whose flags do not allow hiding.
		if (window == null || !window.shown || onHide(id, window)
				|| !window.has(StandOutFlags.FLAG_WINDOW_HIDE_ENABLE)) {
			return;
		}
		Animation animation = getHideAnimation(id);
		long duration = 0;
		if (animation != null) {
			window.getChildAt(0).startAnimation(animation);
			duration = animation.getDuration();
		}
		handler.postAtTime(new Runnable() {
			public void run() {
				detach(window);
			}
		}, window, SystemClock.uptimeMillis() + duration);
		notificationManager.notify(getClass().getName(), id, notification(getHiddenIcon(),
				getHiddenNotificationTitle(id), getHiddenNotificationMessage(id),
				getHiddenNotificationIntent(id)));
	}

	void close(int id) {
		Window window = windows.get(id);
		// An id with no window is silently ignored in this stub, while the StandOut library throws
		// IllegalArgumentException when asked to close a window that does not exist.
		if (window == null || onClose(id, window)) {
			return;
		}
		windows.remove(id);
		detach(window);
		notificationManager.cancel(getClass().getName(), id);
		if (windows.isEmpty()) {
			stopForeground(true);
			stopSelf();
		}
	}

	void detach(Window window) {
		handler.removeCallbacksAndMessages(window);
		if (window.shown) {
			windowManager.removeView(window);
			window.shown = false;
		}
		if (front == window) {
			front = null;
		}
	}

	Notification notification(int icon, String title, String message, Intent intent) {
		return new Notification.Builder(this).setSmallIcon(icon).setContentTitle(title)
				.setContentText(message)
				.setContentIntent(PendingIntent.getService(this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT)).build();
	}

	/** A window's view: the decorations of getFlags and the body that the app fills. */
	public class Window extends FrameLayout {
		final int id;
		final int flags;
		boolean shown;
		float downX, downY, startSpan;
		int startX, startY, startWidth, startHeight;

		Window(final int id) {
			super(StandOutWindow.this);
			this.id = id;
			flags = getFlags(id);
			FrameLayout body = this;
			OnTouchListener move = new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return drag(v, event, false);
				}
			};
			if (has(StandOutFlags.FLAG_DECORATION_SYSTEM)) {
				LayoutInflater.from(getContext()).inflate(R.layout.system_window_decorators, this);
				body = (FrameLayout) findViewById(R.id.body);
				((TextView) findViewById(R.id.title)).setText(getAppName());
				findViewById(R.id.window_icon).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						showDropDown(v);
					}
				});
				View hide = findViewById(R.id.hide);
				hide.setVisibility(has(StandOutFlags.FLAG_WINDOW_HIDE_ENABLE) ? VISIBLE : GONE);
				hide.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						hide(id);
					}
				});
				findViewById(R.id.close).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						close(id);
					}
				});
				findViewById(R.id.titlebar).setOnTouchListener(move);
				findViewById(R.id.corner).setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return drag(v, event, true);
					}
				});
			}
			if (has(StandOutFlags.FLAG_BODY_MOVE_ENABLE)) {
				body.setOnTouchListener(move);
			}
			createAndAttachView(id, body);
		}

		boolean has(int flag) {
			return (flags & flag) != 0;
		}

		@Override
		public StandOutWindow.LayoutParams getLayoutParams() {
			return (StandOutWindow.LayoutParams) super.getLayoutParams();
		}

		public Editor edit() {
			return new Editor();
		}

		void showDropDown(View anchor) {
			LinearLayout list = new LinearLayout(getContext());
			list.setOrientation(LinearLayout.VERTICAL);
			final PopupWindow popup = new PopupWindow(list, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			for (final DropDownListItem item : getDropDownItems(id)) {
				View row = LayoutInflater.from(getContext()).inflate(R.layout.drop_down_list_item, list, false);
				((ImageView) row.findViewById(R.id.icon)).setImageResource(item.icon);
				((TextView) row.findViewById(R.id.description)).setText(item.description);
				row.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						item.action.run();
						popup.dismiss();
					}
				});
				list.addView(row);
			}
			popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popup.showAsDropDown(anchor);
		}

		/** Moves the window, or resizes it from its corner, by the finger's way since it went down. */
		boolean drag(View view, MotionEvent event, boolean resize) {
			StandOutWindow.LayoutParams params = getLayoutParams();
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				downX = event.getRawX();
				downY = event.getRawY();
				startX = params.x;
				startY = params.y;
				startWidth = params.width;
				startHeight = params.height;
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				int dx = (int) (event.getRawX() - downX);
				int dy = (int) (event.getRawY() - downY);
				if (!resize) {
					place(startX + dx, startY + dy, startWidth, startHeight, false);
				} else {
					int width = startWidth + dx;
					int height = has(StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE)
							? width * startHeight / startWidth : startHeight + dy;
					place(startX, startY, width, height, true);
					onResize(id, this, view, event);
				}
			}
			return true;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return pinch(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			pinch(event);
			return true;
		}

		/** A two-finger pinch scales the size that the window had when the second finger went down. */
		boolean pinch(MotionEvent event) {
			if (!has(StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE) || event.getPointerCount() < 2) {
				return false;
			}
			float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
			StandOutWindow.LayoutParams params = getLayoutParams();
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
				startSpan = span;
				startWidth = params.width;
				startHeight = params.height;
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startSpan > 0) {
				place(params.x, params.y, (int) (startWidth * span / startSpan),
						(int) (startHeight * span / startSpan), true);
				onResize(id, this, this, event);
			}
			return true;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP && front != this && shown
					&& has(StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP)) {
				front = this;
				handler.post(new Runnable() {
					public void run() {
						if (shown) {
							windowManager.removeViewImmediate(Window.this);
							windowManager.addView(Window.this, getLayoutParams());
						}
					}
				});
			}
			return super.dispatchTouchEvent(event);
		}

		/** Sets position and size, never below the minimum and, with edge limits, inside the screen. */
		void place(int x, int y, int width, int height, boolean resize) {
			StandOutWindow.LayoutParams params = getLayoutParams();
			width = Math.max(width, params.minWidth);
			height = Math.max(height, params.minHeight);
			if (has(StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE)) {
				DisplayMetrics screen = getResources().getDisplayMetrics();
				if (resize) {
					width = Math.max(Math.min(width, screen.widthPixels - x), params.minWidth);
					height = Math.max(Math.min(height, screen.heightPixels - y), params.minHeight);
				}
				x = Math.max(0, Math.min(x, screen.widthPixels - width));
				y = Math.max(0, Math.min(y, screen.heightPixels - height));
			}
			params.x = x;
			params.y = y;
			params.width = width;
			params.height = height;
			if (shown) {
				windowManager.updateViewLayout(this, params);
			}
		}

		public class Editor {
			int width = getLayoutParams().width;
			int height = getLayoutParams().height;

			public Editor setSize(int width, int height) {
				this.width = width;
				this.height = height;
				return this;
			}

			public void commit() {
				place(getLayoutParams().x, getLayoutParams().y, width, height, true);
			}
		}
	}

	public static class LayoutParams extends WindowManager.LayoutParams {
		public int minWidth, minHeight;

		public LayoutParams(int id, int width, int height, int x, int y, int minWidth, int minHeight) {
			super(width, height, TYPE_PHONE, FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
			this.x = x;
			this.y = y;
			this.minWidth = minWidth;
			this.minHeight = minHeight;
		}
	}

	public static class StandOutFlags {
		public static final int FLAG_DECORATION_SYSTEM = 1;
		public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 1;
		public static final int FLAG_BODY_MOVE_ENABLE = 1 << 2;
		public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 3;
		public static final int FLAG_WINDOW_ASPECT_RATIO_ENABLE = 1 << 4;
		public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 5;
		public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 6;
	}

	public static class DropDownListItem {
		final int icon;
		final String description;
		final Runnable action;

		public DropDownListItem(int icon, String description, Runnable action) {
			this.icon = icon;
			this.description = description;
			this.action = action;
		}
	}
}
