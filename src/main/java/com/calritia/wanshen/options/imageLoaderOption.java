/*
 * Empty interface with no members, so implementing it requires no methods.
 */
package com.calritia.wanshen.options;

public interface imageLoaderOption {
}
