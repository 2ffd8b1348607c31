/* Stand-in for the Sketch image library, written for this project: its settings (defaults only). */
package me.panpf.sketch;

public class Configuration {
}
