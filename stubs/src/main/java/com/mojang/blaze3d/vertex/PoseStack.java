// Stand-in for Blaze3D's PoseStack: passed through renderers; nothing is transformed without a GPU.
package com.mojang.blaze3d.vertex;

/**
 * Empty here; Blaze3D's pushes, pops and transforms poses.
 */
public class PoseStack {
}
