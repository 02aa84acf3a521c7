/*
The worker can get busy.
*/
E<> Worker.busy
A[] x >= 0
E<> done
