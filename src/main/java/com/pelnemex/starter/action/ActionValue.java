/*
 * Base for values attached to actions, stored as text whose leading part names the concrete
 * subclass and whose rest holds that subclass's fields; fromString rebuilds an instance by
 * reflection and hands the rest to parseValue.
 */
package com.pelnemex.starter.action;

public abstract class ActionValue {
    public abstract String parseValue(String str);

    public static ActionValue fromString(String str) {
        int symIndex = str.indexOf(95);
        if (symIndex < 0) {
            throw new IllegalArgumentException("Incorrect value string - " + str);
        }
        String valuePackageName = ActionValue.class.getPackage().getName();
        ActionValue value;
        try {
            Class<? extends ActionValue> actionValueClass = ActionValue.class;
            // The class is looked up by simple name in this package and needs a public no-argument
            // constructor, so renaming a subclass makes older text fail to restore.
            Class<?> cls = Class.forName(valuePackageName + '.' + str.substring(0, symIndex));
            if (!actionValueClass.isAssignableFrom(cls)) {
                if (!Panel.class.equals(cls)) {
                    throw new IllegalArgumentException("Value string doesn't contain value of type " + ActionValue.class.getSimpleName() + " - " + str);
                }
                // Panel strings are restored as IndexedGroupedItem values
                cls = IndexedGroupedItem.class;
            }
            value = (ActionValue) cls.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e2) {
            throw new IllegalArgumentException("Incorrect value string - " + str, e2);
        }
        value.parseValue(str.substring(symIndex + 1));
        return value;
    }

    @Override
    public String toString() {
        // Subclasses append their fields to this prefix, so a KeyAction holding Back prints as
        // "KeyAction_Back".
        return new StringBuilder(String.valueOf(getClass().getSimpleName())).append("_").toString();
    }
}
