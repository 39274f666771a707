package com.ixvenor.xcfc.net;

/**
 * Marker interface with no methods; NetHandler implements it.
 */
public interface INetHandler {
}
