/*
 * mycv: the game's own image processor behind the JNI class com.calretro.snapnfind.free.mycv.
 * It keeps the source picture, lays it out for one image box on screen and makes a copy of it
 * with up to five differences; both images are handed back as uncompressed 24-bit BMP.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_DIFFERENCES 5

static jint *source, *image1, *image2;
static int sourceWidth, sourceHeight, imageWidth, imageHeight;
static int solution[MAX_DIFFERENCES * 2];
static int solutionCount;
static unsigned long long randomState;

static unsigned int nextRandom(void) {
	if (randomState == 0)
		randomState = ((unsigned long long) time(NULL) << 20) ^ (unsigned long long) clock() ^ 0x9E3779B97F4A7C15ULL;
	randomState ^= randomState << 13;
	randomState ^= randomState >> 7;
	randomState ^= randomState << 17;
	return (unsigned int) (randomState >> 32);
}

static void releaseResult(void) {
	free(image1);
	free(image2);
	image1 = image2 = NULL;
	imageWidth = imageHeight = solutionCount = 0;
}

static void releaseAll(void) {
	releaseResult();
	free(source);
	source = NULL;
	sourceWidth = sourceHeight = 0;
}

/* Pixel (x, y) of the source as laid out: a portrait source is turned 90 degrees counter-clockwise. */
static jint laidOutPixel(int portrait, int x, int y) {
	if (portrait)
		return source[x * sourceWidth + (sourceWidth - 1 - y)];
	return source[y * sourceWidth + x];
}

/* Averages the laid-out source over the area that each output pixel covers. */
static void scaleInto(jint *out, int portrait, int width, int height) {
	for (int y = 0; y < imageHeight; y++) {
		int y0 = (int) ((long long) y * height / imageHeight);
		int y1 = (int) ((long long) (y + 1) * height / imageHeight);
		if (y1 <= y0)
			y1 = y0 + 1;
		for (int x = 0; x < imageWidth; x++) {
			int x0 = (int) ((long long) x * width / imageWidth);
			int x1 = (int) ((long long) (x + 1) * width / imageWidth);
			if (x1 <= x0)
				x1 = x0 + 1;
			long long r = 0, g = 0, b = 0, n = 0;
			for (int sy = y0; sy < y1; sy++)
				for (int sx = x0; sx < x1; sx++) {
					jint p = laidOutPixel(portrait, sx, sy);
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
			out[y * imageWidth + x] = (jint) (0xff000000u | (unsigned) (r / n) << 16 | (unsigned) (g / n) << 8 | (unsigned) (b / n));
		}
	}
}

static int channelDistance(jint a, jint b) {
	int best = 0;
	for (int shift = 0; shift <= 16; shift += 8) {
		int d = abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff));
		if (d > best)
			best = d;
	}
	return best;
}

/*
 * Changes the round area of radius r around (cx, cy) in image2: kind 0 mirrors the patch, kind 1
 * shifts its colours, kind 2 copies the patch beside it. Where a mirror or a copy leaves the area
 * looking the same (a plain area), the colours are shifted instead.
 */
static void makeDifference(int kind, int cx, int cy, int r) {
	int ox = 0, oy = 0;
	if (kind == 2) {
		int offsets[4][2] = { { 2 * r + 1, 0 }, { -2 * r - 1, 0 }, { 0, 2 * r + 1 }, { 0, -2 * r - 1 } };
		int first = nextRandom() % 4;
		kind = 1;
		for (int i = 0; i < 4; i++) {
			int *o = offsets[(first + i) % 4];
			if (cx + o[0] - r >= 0 && cx + o[0] + r < imageWidth && cy + o[1] - r >= 0 && cy + o[1] + r < imageHeight) {
				ox = o[0];
				oy = o[1];
				kind = 2;
				break;
			}
		}
	}
	for (int pass = 0; pass < 2; pass++) {
		int changed = 0, total = 0;
		for (int dy = -r; dy <= r; dy++)
			for (int dx = -r; dx <= r; dx++) {
				if (dx * dx + dy * dy > r * r)
					continue;
				int i = (cy + dy) * imageWidth + cx + dx;
				if (kind == 0)
					image2[i] = image1[(cy + dy) * imageWidth + cx - dx];
				else if (kind == 2)
					image2[i] = image1[(cy + dy + oy) * imageWidth + cx + dx + ox];
				else
					image2[i] = image1[i] ^ 0x00808080;
				total++;
				if (channelDistance(image1[i], image2[i]) >= 48)
					changed++;
			}
		if (changed * 3 >= total)
			break;
		kind = 1;
	}
}

JNIEXPORT jboolean JNICALL Java_com_calretro_snapnfind_free_mycv_setSourceImage(JNIEnv *env, jobject thiz, jintArray data,
		jint width, jint height) {
	releaseAll();
	if (data == NULL || width <= 0 || height <= 0 || (*env)->GetArrayLength(env, data) < (jlong) width * height)
		return JNI_FALSE;
	source = malloc(sizeof(jint) * (size_t) width * height);
	if (source == NULL)
		return JNI_FALSE;
	(*env)->GetIntArrayRegion(env, data, 0, width * height, source);
	sourceWidth = width;
	sourceHeight = height;
	return JNI_TRUE;
}

/*
 * Lays the source out for a box of param x type pixels (the app passes its grid width and height),
 * never enlarging it, and makes the differences. The area radius and the spacing follow the circle
 * (gridWidth * 0.0625) and the hit square (half-side gridWidth * 0.1042) that the app uses.
 */
JNIEXPORT jint JNICALL Java_com_calretro_snapnfind_free_mycv_processImage(JNIEnv *env, jobject thiz, jint param, jint type) {
	releaseResult();
	if (source == NULL || param <= 0 || type <= 0)
		return 0;
	int portrait = sourceHeight > sourceWidth;
	int width = portrait ? sourceHeight : sourceWidth;
	int height = portrait ? sourceWidth : sourceHeight;
	double scale = 1.0;
	if ((double) param / width < scale)
		scale = (double) param / width;
	if ((double) type / height < scale)
		scale = (double) type / height;
	int radius = (int) (param * 0.0625 + 0.5);
	int half = (int) (param * 0.1042 + 0.5);
	int outWidth = (int) (width * scale), outHeight = (int) (height * scale);
	if (outWidth < 2 * radius + 1 || outHeight < 2 * radius + 1)
		return 0;
	imageWidth = outWidth;
	imageHeight = outHeight;
	image1 = malloc(sizeof(jint) * (size_t) imageWidth * imageHeight);
	image2 = malloc(sizeof(jint) * (size_t) imageWidth * imageHeight);
	if (image1 == NULL || image2 == NULL) {
		releaseResult();
		return 0;
	}
	scaleInto(image1, portrait, width, height);
	memcpy(image2, image1, sizeof(jint) * (size_t) imageWidth * imageHeight);

	/* Random places whose hit squares do not overlap; of several layouts, the fullest is kept. */
	int places[MAX_DIFFERENCES * 2];
	for (int layout = 0; layout < 20 && solutionCount < MAX_DIFFERENCES; layout++) {
		int count = 0;
		for (int attempt = 0; attempt < 200 && count < MAX_DIFFERENCES; attempt++) {
			int cx = radius + nextRandom() % (imageWidth - 2 * radius);
			int cy = radius + nextRandom() % (imageHeight - 2 * radius);
			int apart = 1;
			for (int k = 0; k < count && apart; k++)
				if (abs(cx - places[k * 2]) <= 2 * half && abs(cy - places[k * 2 + 1]) <= 2 * half)
					apart = 0;
			if (apart) {
				places[count * 2] = cx;
				places[count * 2 + 1] = cy;
				count++;
			}
		}
		if (count > solutionCount) {
			memcpy(solution, places, sizeof(int) * 2 * count);
			solutionCount = count;
		}
	}
	int firstKind = nextRandom() % 3;
	for (int k = 0; k < solutionCount; k++)
		makeDifference((firstKind + k) % 3, solution[k * 2], solution[k * 2 + 1], radius);
	return solutionCount;
}

static void putInt(unsigned char *p, unsigned int value) {
	p[0] = value & 0xff;
	p[1] = (value >> 8) & 0xff;
	p[2] = (value >> 16) & 0xff;
	p[3] = (value >> 24) & 0xff;
}

static jbyteArray encodeBmp(JNIEnv *env, const jint *pixels) {
	if (pixels == NULL)
		return (*env)->NewByteArray(env, 0);
	int rowSize = (imageWidth * 3 + 3) & ~3;
	int size = 54 + rowSize * imageHeight;
	unsigned char *bmp = calloc(size, 1);
	if (bmp == NULL)
		return (*env)->NewByteArray(env, 0);
	bmp[0] = 'B';
	bmp[1] = 'M';
	putInt(bmp + 2, size);
	putInt(bmp + 10, 54);
	putInt(bmp + 14, 40);
	putInt(bmp + 18, imageWidth);
	putInt(bmp + 22, imageHeight);
	bmp[26] = 1;
	bmp[28] = 24;
	putInt(bmp + 34, rowSize * imageHeight);
	for (int y = 0; y < imageHeight; y++) {
		unsigned char *row = bmp + 54 + (imageHeight - 1 - y) * rowSize;
		for (int x = 0; x < imageWidth; x++) {
			jint p = pixels[y * imageWidth + x];
			row[x * 3] = p & 0xff;
			row[x * 3 + 1] = (p >> 8) & 0xff;
			row[x * 3 + 2] = (p >> 16) & 0xff;
		}
	}
	jbyteArray array = (*env)->NewByteArray(env, size);
	if (array != NULL)
		(*env)->SetByteArrayRegion(env, array, 0, size, (const jbyte *) bmp);
	free(bmp);
	return array;
}

JNIEXPORT jbyteArray JNICALL Java_com_calretro_snapnfind_free_mycv_getImage1(JNIEnv *env, jobject thiz) {
	return encodeBmp(env, image1);
}

JNIEXPORT jbyteArray JNICALL Java_com_calretro_snapnfind_free_mycv_getImage2(JNIEnv *env, jobject thiz) {
	return encodeBmp(env, image2);
}

JNIEXPORT jintArray JNICALL Java_com_calretro_snapnfind_free_mycv_getSolution(JNIEnv *env, jobject thiz) {
	jintArray array = (*env)->NewIntArray(env, solutionCount * 2);
	if (array != NULL)
		(*env)->SetIntArrayRegion(env, array, 0, solutionCount * 2, solution);
	return array;
}

JNIEXPORT void JNICALL Java_com_calretro_snapnfind_free_mycv_releaseImages(JNIEnv *env, jobject thiz) {
	releaseAll();
}
