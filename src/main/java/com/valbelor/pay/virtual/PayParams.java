package com.valbelor.pay.virtual;

/**
 * What a pay component is given to pay; the component decides what it needs.
 */
public class PayParams {
}
