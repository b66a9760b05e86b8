/*
 * Moves a shot ball down the field: once shown, it falls by a fixed gravity step each frame,
 * bounces off the ground, counts its bounces and is disabled once it has travelled past y 5000.
 * Callers show it with a start position and vertical speed, call translate once per frame, test it
 * against apples and paint the sphere and a seven-sided ground shadow. While disabled, translate,
 * paint and paintShadow do nothing.
 */
package apple;

import apple.graphics.Graphics3D;
import apple.graphics.Point3D;

import java.awt.Color;

import lib.awt.Watercolor;

/**
 * シュートを管理するクラスです。
 */

class Shot extends Ball {
	
	// 球の色
	public static final Color COLOR = new Color(0xc0, 0xc0, 0xc0);
	// 影
	private Point3D[] shadow = new Point3D[7];
	// バウンド回数
	private int bound;
	// 巨大なボールか
	private boolean big;
	// enableフラグ
	private boolean enable;
	
	/**
	 * コンストラクタ。
	 */
	
	public Shot() {
		// 影のポリゴン
		for (int i = 0; i <= shadow.length - 1; i++) shadow[i] = new Point3D();
		// 初期化
		enable = false;
	}
	
	/**
	 * 時間を進めます。
	 */
	
	public boolean translate() {
		// 無効ならば何もしない
		if (!enable) return false;
		
		// 瞬間的な重力加速度
		vz -= 8;
		
		// バウンドする
		boolean bounded = false;
		// The bounce is tested against the next position: if moving by vz would bring the centre
		// below one radius above the ground, vz is reversed before the move, so the move goes
		// upward instead.
		if (sphere.z + vz < sphere.r) {
			bound++;
			vz = -vz;
			bounded = true;
		}
		
		// 時間を進めます
		sphere.translate(vx, vy, vz);
		// The shot is disabled once its near surface passes y 5000; with vy set to 100 by show and
		// the normal radius 48, that takes 51 frames from y = 0.
		if (sphere.y - sphere.r > 5000) hide();
		
		return bounded;
	}
	
	/**
	 * バウンド回数を取得します。
	 */
	
	public int getBound() {
		return bound;
	}
	
	/**
	 * バウンドの勢いを取得します。
	 */
	
	public int getBoundingPower() {
		return vz;
	}
	
	/**
	 * 巨大なボールかどうかを取得します。
	 */
	
	public boolean isBig() {
		return big;
	}
	
	/**
	 * リンゴと当たり判定をします。
	 */
	
	public boolean isHit(Apple apple) {
		if (apple.isEnable() && sphere.intersects(apple.getSphere())) return true;
		
		return false;
	}
	
	/**
	 * enableフラグを取得します。
	 */
	
	public boolean isEnable() {
		return enable;
	}
	
	/**
	 * ボールを表示させます。
	 * @param big	サイズが 20 倍になります
	 */
	
	public void show(int x, int y, int z, boolean bounded, boolean big, int vz) {
		enable = true;
		// The radius is 48, or 960 for a big ball.
		sphere.setRadius(48 * (big ? 20 : 1));
		// x is clamped so the sphere stays within ±2100; with the big radius of 960 the centre can
		// only range from -1140 to 1140.
		sphere.x = Math.min(Math.max(x, -2100 + sphere.r), 2100 - sphere.r);
		sphere.y = y;
		sphere.z = Math.max(z, sphere.r);
		vx = 0;
		vy = 100;
		this.vz = vz;
		this.big = big;
		// A shot that starts already bounced begins at -1, so its first bounce in translate brings
		// the count to 0.
		bound = (bounded) ? -1 : 0;
	}
	
	/**
	 * 球体の当たり判定をなくします。
	 */
	
	public void hide() {
		enable = false;
	}
	
	/**
	 * 描画します。
	 */
	
	public void paint(Graphics3D g) {
		if (enable) {
			g.setColor(COLOR);
			g.fillSphere(sphere);
		}
	}
	
	/**
	 * 影を描画します。
	 */
	
	public void paintShadow(Graphics3D g, Ground ground) {
		if (enable) {
			for (int i = 0; i <= shadow.length - 1; i++) {
				// The seven vertices sit at half-step angles around the circle, forming a heptagon
				// of the sphere's radius on the ground plane z = 0.
				double theta = 2 * Math.PI * (0.5 + i) / shadow.length;
				shadow[i].setLocation(sphere.x + (int)(Math.cos(theta) * sphere.r),
					sphere.y + (int)(Math.sin(theta) * sphere.r), 0);
			}
			// The shadow darkens the ground colour by 0.3 at z = 0 and fades as the ball rises; at
			// z = 3000 the mix weight reaches 0.
			g.setColor(Watercolor.mix(ground.getColor(), Color.black, 0.3 - sphere.z / 10000.0));
			g.fillPolygonUnclipped(shadow);
		}
	}
}
