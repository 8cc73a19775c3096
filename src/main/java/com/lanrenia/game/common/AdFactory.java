/*
 * Abstract factory: createAdLoader maps a type string to an AdLoader, and getAdFactoryName gives
 * the source name.
 */
package com.lanrenia.game.common;

/**
 * Makes the loaders of one ad network.
 */
public abstract class AdFactory {
    public abstract String getAdFactoryName();

    public abstract AdLoader createAdLoader(String type);
}
