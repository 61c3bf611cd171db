/*
 * Event holding one int reading per ReadingKind, indexed by the constant's ordinal; setValue and
 * getValue write and read that slot, and appendFields prints every kind as name=value.
 */
package ru.rallerel.handlers.events;

/**
 * Событие с показаниями
 */
public class ReadingEvent extends HandlerEvent {
	/**
	 * Sized to the ReadingKind count, so any kind never set reads and prints as 0.
	 */
	private int[] values = new int[ReadingKind.values().length];

    /**
     * Конструктор
     * @param timestamp время записи события
     * @param type тип события
     */
    public ReadingEvent (long timestamp, EventType type) {
        super(timestamp, type);
    }
    public void setValue(int value, ReadingKind ReadingKind) {
    	values[ReadingKind.ordinal()] = value;
    }
    public int getValue(ReadingKind ReadingKind) {
    	return values[ReadingKind.ordinal()];
    }
    @Override
    protected void appendFields(StringBuilder stringBuilder) {
    	for (ReadingKind ReadingKind: ReadingKind.values()) {
    		stringBuilder.append(' ')
    		.append(ReadingKind)
    		.append('=')
    		.append(values[ReadingKind.ordinal()]);
    	}
    }
}
