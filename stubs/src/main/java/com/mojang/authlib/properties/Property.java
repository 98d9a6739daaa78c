// Stand-in for authlib's Property: a named, optionally signed profile value (e.g. "textures").
package com.mojang.authlib.properties;

import javax.annotation.Nullable;

public record Property(String name, String value, @Nullable String signature) {
}
