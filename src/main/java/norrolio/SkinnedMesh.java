package norrolio;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import app.util.TextUtils2;

import com.badlogic.gdx.utils.FloatArray;

/**
 * Attachment whose vertices are transformed by one or more bones.
 */
public class SkinnedMesh extends Attachment {

	public int[] boneCounts;
	public float[] vertices;
	public int flags;

	// Unique id taken from a global counter, shifted into the upper bits.
	public final int sortKey;

	public static int nextId;

	public SkinnedMesh (String name) {
		super(name);

		synchronized (SkinnedMesh.class) {
			// The lock keeps the increment atomic among constructors. Only the low 16 bits of the
			// counter are used, so keys repeat after 65536 meshes, and the low 11 bits are always
			// zero. For example, id 3 gives 6144.
			sortKey = (0xFFFF & nextId++) << 11;
		}
	}

	/**
	 * Transforms the vertices beginning at {@code start} into world coordinates and writes them to
	 * {@code worldVertices}, starting at {@code offset} and advancing by {@code stride}.
	 */
	public void transformVertices (Slot slot, int start, int count, float[] worldVertices, int offset, int stride) {
		// count becomes the end index in worldVertices: count floats are count/2 vertices, one
		// stride each. For example, offset 0, count 8 and stride 5 gives 20.
		count = offset + (count >> 1) * stride;
		Bone bone = slot.getBone();
		Skeleton skeleton = bone.getSkeleton();

		FloatArray deform = slot.getDeform();
		float[] vertices = this.vertices;
		int[] bones = this.boneCounts;
		// Without bone counts, vertices are plain x,y pairs in the slot bone's space, and a
		// non-empty deform replaces them outright.
		if (bones == null) {
			if (deform.size > 0) vertices = deform.items;
			float worldX = bone.getWorldX(), worldY = bone.getWorldY();
			float m00 = bone.getA(), m01 = bone.getB(), m10 = bone.getC(), m11 = bone.getD();
			for (int v = start, w = offset; w < count; v += 2, w += stride) {
				float vx = vertices[v], vy = vertices[v + 1];
				worldVertices[w] = TextUtils2.mulAdd(vy, m01, vx * m00, worldX);
				worldVertices[w + 1] = TextUtils2.mulAdd(vy, m11, vx * m10, worldY);
			}
			return;
		}
		// Skip the bone entries and weighted vertices that come before start
		int v = 0, skip = 0;
		// Each vertex in boneCounts is a count n followed by n bone indices. Each influence takes
		// 3 floats (x, y, weight) in vertices. start counts x,y floats, so it steps by 2 per
		// vertex.
		for (int i = 0; i < start; i += 2) {
			int n = bones[v];
			v += n + 1;
			skip += n;
		}
		Object[] skeletonBones = skeleton.getBones().items;
		if (deform.size == 0) {
			for (int w = offset, b = skip * 3; w < count; w += stride) {
				int n = bones[v++];
				n += v;
				float wx = 0, wy = 0;
				for (; v < n; v++, b += 3) {
					Bone bone1 = (Bone) skeletonBones[bones[v]];
					float vx = vertices[b], vy = vertices[b + 1], weight = vertices[b + 2];
					wx = TextUtils2.weightedSum(bone1.getB() * vy + bone1.getA() * vx, bone1.getWorldX(), weight, wx);
					wy = TextUtils2.weightedSum(vy * bone1.getD() + vx * bone1.getC(), bone1.getWorldY(), weight, wy);
				}
				worldVertices[w] = wx;
				worldVertices[w + 1] = wy;
			}
		} else {
			float[] deformArray = deform.items;
			// Deform offsets hold 2 floats per influence, so their index starts at skip*2, while
			// vertices starts at skip*3.
			for (int w = offset, b = skip * 3, f = skip << 1; w < count; w += stride) {
				int n = bones[v++];
				n += v;
				float wx = 0, wy = 0;
				for (; v < n; v++, b += 3, f += 2) {
					Bone bone1 = (Bone) skeletonBones[bones[v]];
					float vx = vertices[b] + deformArray[f], vy = vertices[b + 1] + deformArray[f + 1], weight = vertices[b + 2];
					wx = TextUtils2.weightedSum(bone1.getB() * vy + bone1.getA() * vx, bone1.getWorldX(), weight, wx);
					wy = TextUtils2.weightedSum(vy * bone1.getD() + vx * bone1.getC(), bone1.getWorldY(), weight, wy);
				}
				worldVertices[w] = wx;
				worldVertices[w + 1] = wy;
			}
		}
	}

	@Override
	public Attachment copy () {
		// The copy gets its own vertex and bone-count arrays and a new sort key.
		SkinnedMesh copy = new SkinnedMesh(getName());
		copy.boneCounts = boneCounts == null ? null : boneCounts.clone();
		copy.vertices = vertices == null ? null : vertices.clone();
		copy.flags = flags;
		return copy;
	}

	public boolean isSameMesh (SkinnedMesh shape2) {
		// Identity comparison only; equal contents do not count.
		return this == shape2;
	}
}
