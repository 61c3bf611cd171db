/*
 * Base for timestamped handler events: toString prints the formatted time, the event type and the
 * concrete class's simple name, then lets each subclass append its own fields through
 * appendFields.
 */
package ru.rallerel.handlers.events;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Абстрактный класс события, получаемое обработчиком
 */
public abstract class HandlerEvent {
	public static final String PACKAGE_NAME = HandlerEvent.class.getPackage().getName();
	
    /**
     * Время записи события
     */
    public long timestamp;

    /**
     * Тип события
     */
    public EventType type;

    /**
     * Конструктор
     * @param timestamp время записи события
     * @param type тип события
     */
    public HandlerEvent (long timestamp, EventType type) {
        this.timestamp = timestamp;
        this.type = type;
    }
    
    @Override
    public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
    	// Date reads the timestamp as epoch milliseconds, and a new SimpleDateFormat is built on
    	// each call with the default time zone.
    	stringBuilder.append(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS")
    			.format(new Date(timestamp)))
			.append(' ')
    		.append(type)
    		.append(' ')
    		.append(getClass().getSimpleName())
    		;
    	appendFields(stringBuilder);
    	return stringBuilder.toString();
    }
    
    /**
     * Subclasses write directly after the class name, so each field should begin with a separator,
     * as ReadingEvent does with a space.
     */
    protected abstract void appendFields(StringBuilder stringBuilder);
}
