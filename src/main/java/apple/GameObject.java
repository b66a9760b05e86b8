/*
 * Empty base class that Ball extends; it adds no state or behavior.
 */
package apple;

class GameObject {
    public GameObject() {
    }
}
