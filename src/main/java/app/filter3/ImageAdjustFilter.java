/*
 * Applies a GL filter in one of two modes fixed at construction: the no-argument constructor gives
 * a brightness/saturation/contrast adjustment, and the int constructor gives a four-neighbour
 * sharpen. The contrast, saturation and brightness fields and the three location fields are shared
 * by both modes, but each mode gives them a different meaning. initUniformLocations looks up the
 * locations that applyUniforms later writes, so it must run on the linked program before any
 * upload. In sharpen mode, onSizeChanged fills in the texel sizes. setParameter and getParameter
 * only act in adjust mode.
 */
package app.filter3;

import android.opengl.GLES20;

import app.model.FilterType;

import app.gl.GlFilter;

import filtercontext.FilterContext;

public final class ImageAdjustFilter extends GlFilter {

	// 0 = sharpen (contrast/saturation hold the texel width/height, brightness the sharpen amount),
	// 1 = brightness/saturation/contrast adjustment
	public final int mode;
	/**
	 * Adjust mode: scale factor for the distance from mid-grey 0.5, where 1 leaves colours
	 * unchanged (CONTRAST 10 gives 0.5 + 0.75 = 1.25).
	 */
	public float contrast;
	/**
	 * Adjust mode: 1 makes the shader skip the grey mix entirely, and 0 gives full greyscale.
	 */
	public float saturation;
	/**
	 * Adjust mode: offset added to each RGB channel before contrast is applied, while alpha is
	 * untouched.
	 */
	public float brightness;
	/**
	 * The meaning of each location depends on mode: the first holds texel width or brightness, the
	 * second texel height or contrast, the third sharpen amount or saturation.
	 */
	public int firstLocation;
	public int secondLocation;
	public int thirdLocation;


	public ImageAdjustFilter() {
		this.mode = 1;
		this.contrast = 1.0f;
		this.saturation = 1.0f;
		this.brightness = 0.0f;
	}

	/**
	 * The argument is not read. Texel width and height stay 0 until onSizeChanged runs, so the
	 * sharpen samples all land on the centre texel until then.
	 */
	public ImageAdjustFilter(int ignored) {
		this.mode = 0;
		brightness = 1.5f;
	}

	@Override
	public void setParameter(String key, float value) {
		// Unknown keys are ignored, and sharpen mode ignores every key, so its amount stays 1.5.
		switch (this.mode) {
			case 1:
				if (key.equals("BRIGHTNESS")) {
					// A slider value of 10 gives 0.0, 0 gives -0.3 and 20 gives +0.3.
					brightness = (value * 0.03f) - 0.3f;
				}
				if (key.equals("SATURATION")) {
					// A value of 10 gives 1.0, which the shader treats as no change.
					saturation = value * 0.1f;
				}
				if (key.equals("CONTRAST")) {
					contrast = 0.5f + (value * 0.075f);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public float getParameter(String key) {
		// Inverts the setParameter mappings, so a set followed by a get returns the same value up to
		// float rounding. Sharpen mode always reports 0.
		switch (this.mode) {
			case 1:
				switch (key) {
					case "BRIGHTNESS":
						return (brightness + 0.3f) / 0.03f;
					case "SATURATION":
						return saturation / 0.1f;
					case "CONTRAST":
						return ((contrast - 0.5f) / 0.075f);
				}
				break;

			default:
				return 0f;
		}
		// Reached for an unknown key in adjust mode.
		return 0f;
	}


	@Override
	public void reset() {

	}

	@Override
	public void release() {
		switch (this.mode) {
			case 1:
				super.release();
				break;

			default:
				super.release();
				break;
		}
	}

	@Override
	public void onSizeChanged() {
		switch (this.mode) {
			case 0:
				super.onSizeChanged();
				// One texel step in texture coordinates; a width of 1080 gives about 0.000926. A
				// zero width would produce infinity.
				this.contrast = 1.0f / width;
				this.saturation = 1.0f / height;
				break;

			default:
				super.onSizeChanged();
				break;
		}
	}

	@Override
	public void initUniformLocations() {
		switch (this.mode) {
			case 0:
				super.initUniformLocations();
				// These names must match the uniforms declared in getFragmentShader. A name that
				// is not found returns -1, and GL silently ignores uploads to that location.
				this.firstLocation = GLES20.glGetUniformLocation(this.program, "u_TexelWidth");
				this.secondLocation = GLES20.glGetUniformLocation(this.program, "u_TexelHeight");
				this.thirdLocation = GLES20.glGetUniformLocation(this.program, "u_SharpenAmount");
				break;

			default:
				super.initUniformLocations();
				this.thirdLocation = GLES20.glGetUniformLocation(this.program, "u_Saturation");
				this.secondLocation = GLES20.glGetUniformLocation(this.program, "u_Contrast");
				this.firstLocation = GLES20.glGetUniformLocation(this.program, "u_Brightness");
				break;
		}
	}

	@Override
	public void applyUniforms() {
		switch (this.mode) {
			case 0:
				super.applyUniforms();
				// The uploads go to the active program; within this method their order has no
				// effect.
				GLES20.glUniform1f(this.firstLocation, this.contrast);
				GLES20.glUniform1f(this.secondLocation, this.saturation);
				GLES20.glUniform1f(this.thirdLocation, this.brightness);
				break;

			default:
				super.applyUniforms();
				GLES20.glUniform1f(this.thirdLocation, this.saturation);
				GLES20.glUniform1f(this.secondLocation, this.contrast);
				GLES20.glUniform1f(this.firstLocation, this.brightness);
				break;
		}
	}

	@Override
	public FilterType getType() {
		switch (this.mode) {
			case 0:
				// Both modes report no FilterType.
				return null;
			default:
				return null;
		}
	}

	@Override
	public boolean isCustom() {
		switch (this.mode) {
			case 0:
				return false;
			default:
				return false;
		}
	}

	@Override
	public String getFragmentShader() {
		switch (this.mode) {
			case 0:
				// Sharpen kernel with a centre weight of 1+4a and four neighbour weights of -a.
				// The weights sum to 1, so flat regions keep their colour; with a = 1.5 the centre
				// weight is 7.
				return "precision mediump float;\n" +
						"uniform sampler2D u_Texture0;\n" +
						"varying vec2 v_TexCoord;\n" +
						"uniform float u_TexelWidth;\n" +
						"uniform float u_TexelHeight;\n" +
						"uniform float u_SharpenAmount;\n" +
						"void main(){\n" +
						"   vec2 singleStepOffset = vec2(u_TexelWidth, u_TexelHeight);\n" +
						"   vec4 sum = vec4(0,0,0,0);\n" +
						"   vec2 up = vec2(0.0, u_TexelHeight);\n" +
						"   vec2 left = vec2(u_TexelWidth, 0.0);\n" +
						"   sum += texture2D(u_Texture0, v_TexCoord) * (1.0 + 4.0 * u_SharpenAmount);\n" +
						"   sum += texture2D(u_Texture0, v_TexCoord + up) * -u_SharpenAmount;\n" +
						"   sum += texture2D(u_Texture0, v_TexCoord - up) * -u_SharpenAmount;\n" +
						"   sum += texture2D(u_Texture0, v_TexCoord + left) * -u_SharpenAmount;\n" +
						"   sum += texture2D(u_Texture0, v_TexCoord - left) * -u_SharpenAmount;\n" +
						"   gl_FragColor = sum;\n" +
						"}\n";
			default:
				// Saturation is applied first, by mixing toward Rec. 709 luminance, then
				// brightness is added, then contrast scales the result around 0.5. Alpha passes
				// through unchanged.
				return "precision mediump float;\n" +
						"uniform sampler2D u_Texture0;\n" +
						"uniform float u_Saturation;\n" +
						"uniform float u_Contrast;\n" +
						"uniform float u_Brightness;\n" +
						"const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
						"varying vec2 v_TexCoord;\n" +
						"void main(){\n" +
						"  vec4 lutColor = texture2D(u_Texture0,v_TexCoord);\n" +
						"  if (u_Saturation != 1.0)\n" +
						"  {\n" +
						"   float luminance = dot(lutColor.rgb, luminanceWeighting);\n" +
						"   vec3 greyScaleColor = vec3(luminance);\n" +
						"   lutColor = vec4(mix(greyScaleColor, lutColor.rgb, u_Saturation), lutColor.a);\n" +
						"  }\n" +
						"  vec4 br = vec4(u_Brightness, u_Brightness, u_Brightness, 0);\n" +
						"  lutColor = lutColor + br;\n" +
						"  gl_FragColor = vec4(((lutColor.rgb - vec3(0.5)) * u_Contrast + vec3(0.5)), lutColor.a);\n" +
						"}\n";
		}
	}

	@Override
	public void bindContext(FilterContext context) {

	}
}
