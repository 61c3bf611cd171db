package com.pelnemex.starter.bluetooth;

import ru.rallerel.util.EventWaiter;

/**
 * One queued GATT step and the waiter that is signalled when it completes.
 */
class OperationRequest
{
    GattOperation operation;

    EventWaiter request;

    OperationRequest(GattOperation operation, EventWaiter request)
    {
        this.operation = operation;
        this.request = request;
    }
}
