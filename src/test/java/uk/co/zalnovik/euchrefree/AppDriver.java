package uk.co.zalnovik.euchrefree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Runs EuchreFreeActivity as Android runs it, for the tests: app time on the main looper, clicks, dialogs. */
final class AppDriver
{
	final EuchreFreeActivity activity;

	AppDriver(EuchreFreeActivity activity)
	{
		this.activity = activity;
	}

	/** A new start of the app (create, start, resume, visible). */
	static AppDriver launch()
	{
		AppDriver app = new AppDriver(Robolectric.buildActivity(EuchreFreeActivity.class).setup().visible().get());
		app.idle(100);
		return app;
	}

	/** A new start, begun behind the licence check: the test gives the "allowed" answer itself. */
	static AppDriver start()
	{
		AppDriver app = launch();
		app.activity.allow(0);
		app.idle(500);
		return app;
	}

	/** Runs ms of app time; real time passes too, so the computer players' search thread gets on. */
	void idle(long ms)
	{
		for (long t = 0; t < ms; t += 50)
		{
			try
			{
				Thread.sleep(1);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs app time until the condition holds; fails after maxMs. */
	void until(String what, long maxMs, BooleanSupplier condition)
	{
		for (long t = 0; !condition.getAsBoolean(); t += 50)
		{
			if (t > maxMs)
				fail("timed out waiting for " + what);
			idle(50);
		}
	}

	View view(int id)
	{
		View v = activity.findViewById(id);
		assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
		return v;
	}

	void click(int id)
	{
		view(id).performClick();
		idle(100);
	}

	int stage()
	{
		return (Integer) get("mAppState");
	}

	EuchreGridView board()
	{
		return (EuchreGridView) view(R.id.euchre);
	}

	/** The managed dialog with that id, when it shows. */
	Dialog dialog(int id)
	{
		Dialog d = shadowOf(activity).getDialogById(id);
		return (d != null && d.isShowing()) ? d : null;
	}

	void clickInDialog(int dialogId, int viewId)
	{
		Dialog d = dialog(dialogId);
		assertNotNull("dialog " + dialogId, d);
		d.findViewById(viewId).performClick();
		idle(100);
	}

	/** Reads a field of the activity (or its framework base). */
	Object get(String name)
	{
		try
		{
			return field(name).get(activity);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	void set(String name, Object value)
	{
		try
		{
			field(name).set(activity, value);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	private static Field field(String name)
	{
		for (Class<?> c = EuchreFreeActivity.class; c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e)
			{
				// look in the base class
			}
		}
		throw new IllegalArgumentException(name);
	}
}
