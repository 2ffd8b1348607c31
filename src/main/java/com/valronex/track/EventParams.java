package com.valronex.track;

/**
 * utils.EventParams under the name some screens use.
 */
public class EventParams extends com.valronex.utils.EventParams {
}
