/*
 * Converts a raw response string into an instance of the requested class.
 */
package com.selvidor.hcpolymerizationsdk.haochensdk.framework.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
