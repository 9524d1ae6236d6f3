// Stand-in for nend's video ad base type, as its listener receives it.
package net.nend.android;

public abstract class NendAdVideo {
}
