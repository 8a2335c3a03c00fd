/*
 * Record carrying an int kind, plus a volatile static slot meant for one shared instance.
 */
package Q2;

public record SingletonHolder(int kind) {
    public static volatile SingletonHolder instance;
}
