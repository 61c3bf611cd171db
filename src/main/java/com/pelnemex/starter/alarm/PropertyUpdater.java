/*
 * Describes one pending write of a value into a model property and performs it. isIndexedPath
 * tells whether the stored path names an indexed figure's rotation or x/y position. applyValue
 * converts the raw value to the property's kind and stores it only when it differs. The pattern
 * set used for path matching is chosen once, from this class's simple name. The root, path,
 * property, owner, value and field come from the constructor, and field is read only for enum
 * properties.
 */
package com.pelnemex.starter.alarm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ru.rallerel.anim.model.ModelRoot;
import ru.rallerel.model.BaseValue;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.EnumValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;
import ru.rallerel.model.StringValue;
import ru.rallerel.util.CollectionUtils;
import ru.rallerel.util.SimpleLogger;

public class PropertyUpdater {
  private static final String[][] suffixTable = {
    { "].rotation", "].position.x", "].position.y" },
    { "].g", "].e.a", "].e.b" }
  };
  private static final String[] prefixTable = {
    ".figures[",
    ".f["
  };
  // the second pattern set is used only when this class's simple name is "d"
  private static final String[] suffixes = suffixTable[(PropertyUpdater.class.getSimpleName().equals("d")? 1: 0)];
  /**
   * prefix and suffixes always come from the same row of their tables.
   */
  private static final String prefix = prefixTable[(PropertyUpdater.class.getSimpleName().equals("d")? 1: 0)];
  public Object owner;
  public Object value;
  public ModelRoot root;
  public BaseValue property;
  public String path;
  public Field field;
  
  public PropertyUpdater(ModelRoot root, String path, BaseValue property, Object itemObject, 
          Object value, Field field) {
    this.root = root;
    this.path = path;
    this.property = property;
    this.owner = itemObject;
    this.value = value;
    this.field = field;
  }
  
  /**
   * True only when the path ends in prefix, then digits, then one of the suffixes, e.g.
   * "x.figures[3].rotation" with the first pattern set.
   */
  public boolean isIndexedPath() {
    // Without a root no path counts as indexed, whatever its text.
    if (root == null) {
      return false;
    }
    for (int i = 0; i < suffixes.length; i++) {
      if (!path.endsWith(suffixes[i])) {
        continue;
      }
      int dataPos = -1;
      // Each suffix starts with ']', so scanning begins at the character just before it and moves
      // left over the digits. At the first non-digit, the position is stepped back up one and
      // dataPos is set to prefix.length(), so the shared decrement below lines up the prefix's
      // last character with that non-digit. For "a.figures[12].rotation" the scan reads '2' and
      // '1', then matches '[' at index 9 with prefix index 8, and goes on down to '.' at index 1,
      // which returns true.
      int patternPos = path.length() - suffixes[i].length() - 1;
      boolean digitsRequired = true;
      while (patternPos >= 0) {
        if (digitsRequired) {
          if (!Character.isDigit(path.charAt(patternPos))) {
            patternPos++;
            dataPos = prefix.length();
            digitsRequired = false;
          }
        } else {
          if (dataPos == 0) {
            // Reaching the prefix's first character decides the result. A path that runs out
            // before the whole prefix is compared falls out of the loop and goes on to the next
            // suffix.
            return prefix.charAt(dataPos) == path.charAt(patternPos);
          }
          if (prefix.charAt(dataPos) != path.charAt(patternPos)) {
            return false;
          }
        }
        patternPos--;
        dataPos--;
      }
    }
    return false;
  }
  
  /**
   * Returns true only when the property's value was changed. An equal value, an incompatible value
   * type or an unknown property kind returns false, and the last two are logged.
   */
  public boolean applyValue (SimpleLogger logger)
          throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    if (property instanceof StringValue) {
      StringValue test = (StringValue) property;
      // Any object is accepted through toString, and the comparison is by string equality.
      String val = value.toString();
      if (val.equals(test.value)) {
        return false;
      }
      test.value = val;
    } else if (property instanceof IntValue) {
      if (!(value instanceof Number)) {
        logger.logError("Incompatible value type - " + value.getClass());
        return false;
      }
      IntValue test = (IntValue) property;
      // Numbers are narrowed through longValue, so 3.9 becomes 3 and compares equal to an existing
      // 3. The stored value is then cast down to int.
      long val = ((Number) value).longValue();
      if (test.value == val) {
        return false;
      }
      test.value = (int) val;
    } else if (property instanceof FloatValue) {
      if (!(value instanceof Number)) {
        logger.logError("Incompatible value type - " + value.getClass());
        return false;
      }
      FloatValue test = (FloatValue) property;
      float val = ((Number) value).floatValue();
      if (test.value == val) {
        return false;
      }
      test.value = val;
    } else if (property instanceof BooleanValue) {
      BooleanValue test = (BooleanValue) property;
      boolean val;
      if (value instanceof Boolean) {
        val = (Boolean) value;
      } else if (value instanceof Number) {
        // Numbers map to true when their int value is non-zero.
        val = ((Number) value).intValue() != 0;
      } else {
        logger.logError("Incompatible value type - " + value.getClass());
        return false;
      }
      if (test.value == val) {
        return false;
      }
      test.value = val;
    } else if (property instanceof EnumValue) {
      // The enum class comes from the field's generic type argument. The number is used directly
      // as an index into values(), so it must be a valid ordinal of that enum.
      Class<?> type = CollectionUtils.getTypeArgument(field.getGenericType());
      if (type == null || !Enum.class.isAssignableFrom(type)) {
        logger.logError("Undefined value type, type=" + field.getGenericType() + ", class=" + type);
        return false;
      }
      if (!(value instanceof Number)) {
        logger.logError("Incompatible value type - " + value.getClass());
        return false;
      }
      int num = ((Number)value).intValue();
      Method valuesMethod = type.getMethod ("values");
      Enum<?>[] values = (Enum<?>[])valuesMethod.invoke(null);
      EnumValue test = (EnumValue)property;
      if (test.value == values[num]) {
        return false;
      }
      test.value = values[num];
    } else {
      logger.logError("Unexpected property type - " + property.getClass());
      return false;
    }
    return true;
  }
}
