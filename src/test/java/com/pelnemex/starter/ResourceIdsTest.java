package com.pelnemex.starter;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers the code holds name the same resources as R, in the packaged resources too. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	private static void check(Class<?> holder, Class<?> rType, String type) throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (Field f : holder.getFields()) {
			int id = f.getInt(null);
			assertEquals(f.getName(), rType.getField(f.getName()).getInt(null), id);
			assertEquals(f.getName(), type + "/" + f.getName(), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
		}
	}

	@Test
	public void numericHoldersMatchR() throws Exception {
		check(DrawableIds.class, R.drawable.class, "drawable");
		check(ResourceIds.class, R.raw.class, "raw");
		check(ru.rallerel.chooser.LayoutIds.class, R.layout.class, "layout");
		check(ru.rallerel.chooser.StringIds.class, R.string.class, "string");
		check(ru.rallerel.chooser.ViewIds.class, R.id.class, "id");
	}
}
