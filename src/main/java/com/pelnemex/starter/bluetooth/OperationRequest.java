/*
 * Ties a GATT operation kind to the EventWaiter for that request; both fields are public and can
 * be reassigned.
 */
package com.pelnemex.starter.bluetooth;

import ru.rallerel.util.EventWaiter;

public class OperationRequest
{
    public GattOperation operation;

    public EventWaiter request;

    public OperationRequest(GattOperation operation, EventWaiter request)
    {
        this.operation = operation;
        this.request = request;
    }
}
