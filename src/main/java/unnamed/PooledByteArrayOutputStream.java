/*
 * A ByteArrayOutputStream whose backing array is borrowed from a Volley ByteArrayPool and handed
 * back on close or when it grows. Each write first calls ensureCapacity, which swaps in a larger
 * pooled array before the superclass writes.
 */
package unnamed;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
	private final ByteArrayPool pool; 
	
	public PooledByteArrayOutputStream(ByteArrayPool pool,int size){
		this.pool = pool;
		// At least 256 bytes are requested whatever size is passed.
		buf = pool.getBuf(Math.max(size, 256));
	}
	
	@Override
	public void close() throws IOException {
		pool.returnBuf(buf);
		buf = null;
		super.close();
	}
	
	@Override
	public void finalize(){
		pool.returnBuf(buf);
	}
	
	private void ensureCapacity(int additionalCapacity){
		if(count + additionalCapacity > buf.length){
			// Requests double the needed size: with 200 bytes held in a 256-byte buffer and a
			// 100-byte write, 600 is asked for; the old array goes back to the pool after copying.
			byte newbuf[] = pool.getBuf((count+ additionalCapacity)*2);
			System.arraycopy(buf, 0, newbuf, 0, count);
			pool.returnBuf(buf);
			buf = newbuf;
		}
	}
	
	 @Override
	 public synchronized void write(byte[] buffer, int offset, int len) {
	        ensureCapacity(len);
	        super.write(buffer, offset, len);
	    }

	    @Override
	    public synchronized void write(int oneByte) {
	        ensureCapacity(1);
	        super.write(oneByte);
	    }
}
