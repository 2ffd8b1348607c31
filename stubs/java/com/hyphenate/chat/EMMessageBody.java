/* Stand-in for the Easemob chat SDK, written for this project: the body of a message. */
package com.hyphenate.chat;

import java.io.Serializable;

public abstract class EMMessageBody implements Serializable {
}
