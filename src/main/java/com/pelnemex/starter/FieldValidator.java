/*
 * Checks an object's public instance fields by reflection, using annotations on those fields, and
 * returns the reporter's message for the first failure. validate picks a helper by field type.
 * Wrapped ints and floats get null, positive and range checks; plain and wrapped strings get blank
 * checks; lists get emptiness and uniqueness checks; Interval and Bounds get checks on both ends.
 * An optional formatter limits the checks to the fields it names and can recurse into nested
 * formatters. Reflection access failures are rethrown unchecked.
 */
package com.pelnemex.starter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import ru.rallerel.annotation.FloatRange;
import ru.rallerel.annotation.Hidden;
import ru.rallerel.annotation.IntRange;
import ru.rallerel.annotation.Marker;
import ru.rallerel.annotation.Options;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.Bounds;
import ru.rallerel.model.EnumValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.Interval;
import ru.rallerel.model.IntValue;
import ru.rallerel.model.StringValue;

public class FieldValidator
{
	/**
	 * Checks the public fields of the object and returns the first error found,
	 * otherwise the result of the describer (or null without one).
	 */
	public static String validate
	(
		Object object,
		FieldFormatter formatter,
		ObjectDescriber describer,
		ErrorReporter reporter
	)
	{
		Class<?> objectClass = object.getClass();
		Field[] fields = objectClass.getFields();
		// getFields also returns inherited public fields; the result is null when no formatter is
		// given.
		Field[] formatterFields = (formatter != null) ? formatter.getClass().getFields() : null;
		Class<?> formatterFieldType = null;
		Field formatterField = null;

		// With a formatter there is one pass per formatter field; without one there is a single
		// pass with formatterField null, so every object field is checked.
		for(int index = 0; (formatterFields != null) ? index < formatterFields.length : index < 1; index++)
		{
			try
			{
				formatterField = formatterFields != null ? formatterFields[index] : null;

				// Static formatter fields are skipped, so they never select a field or trigger
				// format.
				if(formatterField != null && Modifier.isStatic(formatterField.getModifiers()))
				{
					continue;
				}

				// This type decides below whether a field of another type is validated
				// recursively.
				formatterFieldType = formatterFields != null ? formatterField.getType() : null;

				boolean matched = false;

				for(Field field : fields)
				{
					// Static object fields are never validated.
					if(Modifier.isStatic(field.getModifiers()))
					{
						continue;
					}

					// With a formatter, only the object field that has this formatter field's name
					// is considered.
					if(formatterField != null && !formatterField.getName().equals(field.getName()))
					{
						continue;
					}

					// The first matching type wins, so a field typed IntValue reaches only
					// validateIntField.
					if(IntValue.class.isAssignableFrom(field.getType()))
					{
						String error = validateIntField(object, objectClass, field, reporter);

						if(error != null)
						{
							return error;
						}
					}
					else if(FloatValue.class.isAssignableFrom(field.getType()))
					{
						String error = validateFloatField(object, objectClass, field, reporter);

						if(error != null)
						{
							return error;
						}
					}
					else if(StringValue.class.isAssignableFrom(field.getType()))
					{
						String error = validateTextField(object, objectClass, field, reporter);

						if(error != null)
						{
							return error;
						}
					}
					else if(String.class.isAssignableFrom(field.getType()))
					{
						String error = validateString(object, objectClass, field, reporter);

						if(error != null)
						{
							return error;
						}
					}
					else if
					(
						BooleanValue.class.isAssignableFrom(field.getType()) ||
						EnumValue.class.isAssignableFrom(field.getType()) ||
						Interval.class.isAssignableFrom(field.getType()) ||
						Bounds.class.isAssignableFrom(field.getType())
					)
					{
						Object value = field.get(object);

						// A field marked Hidden fails when its value is null, for all four of
						// these types.
						if(field.isAnnotationPresent(Hidden.class) && value == null)
						{
							return reporter.buildError(field, objectClass, Hidden.class);
						}

						// Only Interval and Bounds have numeric ends; BooleanValue and EnumValue
						// get just the null check.
						if
						(
							value != null &&
							(
								Interval.class.isAssignableFrom(field.getType()) ||
								Bounds.class.isAssignableFrom(field.getType())
							)
						)
						{
							String error =
							validateAnnotations(objectClass, field, field.getType(), value, reporter);

							if(error != null)
							{
								return error;
							}
						}
					}
					else if(List.class.isAssignableFrom(field.getType()))
					{
						String error = validateListField(object, objectClass, field, reporter);

						if(error != null)
						{
							return error;
						}
					}
					else if
					(
						formatterFieldType != null &&
						FieldFormatter.class.isAssignableFrom(formatterFieldType)
					)
					{
						// A field of any other type is validated as its own object, using the
						// same-named formatter field's value as the nested formatter. Because the
						// nested call ends with the describer, a non-null description is also
						// returned from here.
						String error = validate
						(
							field.get(object), (FieldFormatter) formatterField.get(formatter), describer, reporter
						);

						if(error != null)
						{
							return error;
						}
					}

					// Reached once a name matches, so only one object field is checked per
					// formatter field; without a formatter every instance field is checked.
					matched = true;

					// One field per formatter field is enough, because names are compared.
					if(formatterField != null)
					{
						break;
					}
				}

				// No field of the object has the formatter field's name
				if(!matched && formatterField != null)
				{
					// The formatter builds a message from the object and its own field's value; a
					// non-null result stops validation.
					String error = formatter.format(object, formatterField.get(formatter));

					if(error != null)
					{
						return error;
					}
				}
			}
			catch(IllegalAccessException exception)
			{
				// Access failures become unchecked, so callers never see IllegalAccessException.
				throw new RuntimeException(exception);
			}
		}

		// Reached only when every check passed.
		return describer != null ? describer.describe(object) : null;
	}

	/**
	 * A Hidden list fails when it is null or empty. With Options, each non-null element is
	 * resolved along the listed dotted field paths, and the resolved values must not repeat.
	 */
	private static String validateListField
	(Object object, Class<?> objectClass, Field field, ErrorReporter reporter)
		throws IllegalAccessException
	{
		List<?> list = (List<?>) field.get(object);

		if
		(
			field.isAnnotationPresent(Hidden.class) &&
			(
				list == null || list.size() == 0
			)
		)
		{
			return reporter.buildError(field, objectClass, Hidden.class);
		}

		if(list != null && field.isAnnotationPresent(Options.class))
		{
			String[] pathStrings = field.getAnnotation(Options.class).values();
			String[][] paths = new String[pathStrings.length][];

			for(int index = 0; index < paths.length; index++)
			{
				// A path such as "a.b" becomes the parts "a" and "b", which are read as nested
				// public fields.
				paths[index] = pathStrings[index].split("\\.");
			}

			// Slots follow list indices; a skipped null element leaves its slot null.
			Object[] seen = new Object[list.size()];

			for(int index = 0; index < list.size(); index++)
			{
				Object element = list.get(index);

				if(element == null)
				{
					continue;
				}

				boolean found = false;

				// Resolve the element to the value at the first field path it defines
				for(int pathIndex = 0; pathIndex < paths.length; pathIndex++)
				{
					// Counts the parts left after the current one. For "a.b" it starts at 1, drops
					// to 0 after reading a, and reading b at 0 completes the path.
					int remaining = paths[pathIndex].length - 1;

					for(int partIndex = 0; partIndex < paths[pathIndex].length; partIndex++)
					{
						Field pathField = null;

						try
						{
							pathField =
							element.getClass().getField(paths[pathIndex][partIndex]);
						}
						catch(NoSuchFieldException exception)
						{
							// A missing public field ends this path, and the next path is tried.
							break;
						}

						element = pathField.get(element);

						if(remaining == 0)
						{
							found = true;
							break;
						}

						remaining--;
					}

					if(found)
					{
						break;
					}
				}

				if(!found)
				{
					System.err.println
					(
						"Class " + element.getClass().getName() +
						" doesn't define the fields " + joinFieldPaths(paths)
					);

					// When no path resolves, a message is printed and the list is treated as
					// passing, so later elements go unchecked.
					return null;
				}

				// The resolved values must be unique within the list
				for(int previous = 0; previous < index; previous++)
				{
					// Each value is compared with every earlier slot, which costs quadratic time
					// in the list size.
					if(safeEquals(seen[previous], element))
					{
						return reporter.buildError(field, objectClass, Options.class);
					}
				}

				seen[index] = element;
			}
		}

		return null;
	}

	/**
	 * Joins only the first part of each path, so paths "a.b" and "c" give "a, c".
	 */
	private static String joinFieldPaths(String[][] paths)
	{
		StringBuilder builder = new StringBuilder();

		for(int index = 0; index < paths.length; index++)
		{
			if(index == 0)
			{
				builder.append(paths[index][0]);
			}
			else
			{
				builder.append(", ").append(paths[index][0]);
			}
		}

		return builder.toString();
	}

	/**
	 * Two nulls are equal and a null never equals a non-null; otherwise first.equals decides.
	 */
	public static boolean safeEquals(Object first, Object second)
	{
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * Checks both ends of a Bounds (lower, upper) or an Interval (start, end). Marker is checked
	 * first and needs each end above zero; FloatRange then needs each end within min and max
	 * inclusive.
	 */
	private static String validateAnnotations
	(Class<?> objectClass, Field field, Class<?> type, Object value, ErrorReporter reporter)
	{
		if(field.isAnnotationPresent(Marker.class))
		{
			if(Bounds.class.isAssignableFrom(type))
			{
				if
				(
					((Bounds) value).lower.value <= 0 ||
					((Bounds) value).upper.value <= 0
				)
				{
					return reporter.buildError(field, objectClass, Marker.class);
				}
			}
			else if(Interval.class.isAssignableFrom(type))
			{
				if
				(
					((Interval) value).start.value <= 0 ||
					((Interval) value).end.value <= 0
				)
				{
					return reporter.buildError(field, objectClass, Marker.class);
				}
			}
		}

		if(field.isAnnotationPresent(FloatRange.class))
		{
			FloatRange range = field.getAnnotation(FloatRange.class);

			if(Bounds.class.isAssignableFrom(type))
			{
				if
				(
					!inRange(((Bounds) value).lower.value, range.min(), range.max()) ||
					!inRange(((Bounds) value).upper.value, range.min(), range.max())
				)
				{
					return reporter.buildError(field, objectClass, FloatRange.class);
				}
			}
			else if(Interval.class.isAssignableFrom(type))
			{
				if
				(
					!inRange(((Interval) value).start.value, range.min(), range.max()) ||
					!inRange(((Interval) value).end.value, range.min(), range.max())
				)
				{
					return reporter.buildError(field, objectClass, FloatRange.class);
				}
			}
		}

		return null;
	}

	/**
	 * A Hidden String fails when null or only whitespace, since "  " trims to "".
	 */
	private static String validateString
	(Object object, Class<?> objectClass, Field field, ErrorReporter reporter)
		throws IllegalAccessException
	{
		String value = (String) field.get(object);

		if
		(
			field.isAnnotationPresent(Hidden.class) &&
			(
				value == null || value.trim().equals("")
			)
		)
		{
			return reporter.buildError(field, objectClass, Hidden.class);
		}

		return null;
	}

	/**
	 * A Hidden StringValue fails when the wrapper is null, its value is null, or the value is only
	 * whitespace.
	 */
	private static String validateTextField
	(Object object, Class<?> objectClass, Field field, ErrorReporter reporter)
		throws IllegalAccessException
	{
		StringValue value = (StringValue) field.get(object);

		if
		(
			field.isAnnotationPresent(Hidden.class) &&
			(
				value == null || value.value == null ||
				value.value.trim().equals("")
			)
		)
		{
			return reporter.buildError(field, objectClass, Hidden.class);
		}

		return null;
	}

	/**
	 * Checks run in this order: Hidden fails on null, Marker needs a value above zero, FloatRange
	 * needs min ≤ value ≤ max. A value of 0 under both Marker and FloatRange therefore reports
	 * Marker.
	 */
	private static String validateFloatField
	(Object object, Class<?> objectClass, Field field, ErrorReporter reporter)
		throws IllegalAccessException
	{
		FloatValue value = (FloatValue) field.get(object);

		if(field.isAnnotationPresent(Hidden.class) && value == null)
		{
			return reporter.buildError(field, objectClass, Hidden.class);
		}

		if(value != null && field.isAnnotationPresent(Marker.class))
		{
			if(value.value <= 0)
			{
				return reporter.buildError(field, objectClass, Marker.class);
			}
		}

		if(value != null && field.isAnnotationPresent(FloatRange.class))
		{
			FloatRange range = field.getAnnotation(FloatRange.class);

			if(!inRange(value.value, range.min(), range.max()))
			{
				return reporter.buildError(field, objectClass, FloatRange.class);
			}
		}

		return null;
	}

	/**
	 * Same order as the float checks, with IntRange as the range annotation. The int is widened to
	 * float for the comparison, so very large values may compare inexactly.
	 */
	private static String validateIntField
	(Object object, Class<?> objectClass, Field field, ErrorReporter reporter)
		throws IllegalAccessException
	{
		IntValue value = (IntValue) field.get(object);

		if(field.isAnnotationPresent(Hidden.class) && value == null)
		{
			return reporter.buildError(field, objectClass, Hidden.class);
		}

		if(value != null && field.isAnnotationPresent(Marker.class))
		{
			if(value.value <= 0)
			{
				return reporter.buildError(field, objectClass, Marker.class);
			}
		}

		if(value != null && field.isAnnotationPresent(IntRange.class))
		{
			IntRange range = field.getAnnotation(IntRange.class);

			if(!inRange(value.value, range.min(), range.max()))
			{
				return reporter.buildError(field, objectClass, IntRange.class);
			}
		}

		return null;
	}

	private static boolean inRange(float value, float min, float max)
	{
		// Both ends are inclusive; NaN fails because every comparison with it is false.
		return value >= min && value <= max;
	}
}
