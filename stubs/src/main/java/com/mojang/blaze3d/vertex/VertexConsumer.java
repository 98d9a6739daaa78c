// Stand-in for Blaze3D's VertexConsumer: the buffer a model draws into; takes no vertices here.
package com.mojang.blaze3d.vertex;

/**
 * Empty here; Blaze3D's takes vertex positions, colours and normals.
 */
public interface VertexConsumer {
}
